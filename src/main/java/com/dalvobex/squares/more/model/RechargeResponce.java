package com.dalvobex.squares.more.model;

import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

public final class RechargeResponce {

    @ExposedField
    @JsonName("success")
    private String success;
    /**
     * The "success" value is passed through as received, as a string.
     */
    public final String getSuces() {
        return this.success;
    }

    @ExposedField
    @JsonName("msg")
    private String msg;
    public final String getMsg() {
        return this.msg;
    }
}
