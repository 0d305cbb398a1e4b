/*
 * Gson target for a response carrying "totalEarn", "success", "ex" and "msg" strings, with
 * totalEarn read through getEnCrnt. Every field stays null when missing from the JSON.
 */
package com.dalvobex.squares.more.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RemunerationResponce {

    @Expose
    @SerializedName("totalEarn")
    private String totalEarn;
    public final String getEnCrnt() {
        return this.totalEarn;
    }

    @Expose
    @SerializedName("success")
    private String success;
    public final String getSuces() {
        return this.success;
    }

    @Expose
    @SerializedName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    @Expose
    @SerializedName("msg")
    private String msg;
    public final String getMsg() {
        return this.msg;
    }
}
