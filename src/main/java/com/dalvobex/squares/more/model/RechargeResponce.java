/*
 * Gson target for a response with "success" and "msg" strings, read through getSuces and getMsg;
 * missing fields stay null.
 */
package com.dalvobex.squares.more.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RechargeResponce {

    @Expose
    @SerializedName("success")
    private String success;
    public final String getSuces() {
        return this.success;
    }

    @Expose
    @SerializedName("msg")
    private String msg;
    public final String getMsg() {
        return this.msg;
    }
}
