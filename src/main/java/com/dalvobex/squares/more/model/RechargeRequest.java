/*
 * Request body carrying "enamt" and "uid" strings; unlike the other request models, its setters
 * accept null, and Gson by default leaves null fields out of the JSON.
 */
package com.dalvobex.squares.more.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RechargeRequest {

    @Expose
    @SerializedName("enamt")
    private String enamt;

    public final void setEnamt(String str) {
        this.enamt = str;
    }

    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setuId(String str) {
        this.uid = str;
    }
}
