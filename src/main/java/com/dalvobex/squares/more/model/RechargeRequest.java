package com.dalvobex.squares.more.model;

import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

public final class RechargeRequest {

    @ExposedField
    @JsonName("enamt")
    private String enamt;

    /**
     * No null check, unlike the uid setters on the other request classes.
     */
    public final void setEnamt(String str) {
        this.enamt = str;
    }

    @ExposedField
    @JsonName("uid")
    private String uid;

    public final void setuId(String str) {
        this.uid = str;
    }
}
