package com.dalvobex.squares.more.model;

import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

public final class RemunerationResponce {

    @ExposedField
    @JsonName("totalEarn")
    private String totalEarn;
    /**
     * Returns the "totalEarn" field, kept as a string.
     */
    public final String getEnCrnt() {
        return this.totalEarn;
    }

    @ExposedField
    @JsonName("success")
    private String success;
    public final String getSuces() {
        return this.success;
    }

    @ExposedField
    @JsonName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    @ExposedField
    @JsonName("msg")
    private String msg;
    public final String getMsg() {
        return this.msg;
    }
}
