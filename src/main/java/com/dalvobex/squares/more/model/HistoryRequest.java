package com.dalvobex.squares.more.model;

import com.dalvobex.squares.collections.Intrinsics;
import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

public final class HistoryRequest {

    @ExposedField
    @JsonName("uid")
    private String uid;

    public final void setuid(String uid) {
        Intrinsics.b(uid, "uid");
        this.uid = uid;
    }
}
