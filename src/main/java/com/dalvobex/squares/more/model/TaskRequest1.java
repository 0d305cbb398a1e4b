package com.dalvobex.squares.more.model;

import com.dalvobex.squares.collections.Intrinsics;
import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

public final class TaskRequest1 {

    @ExposedField
    @JsonName("uid")
    private String uid;

    public final void setuid(String uId) {
        Intrinsics.b(uId, "uid");
        this.uid = uId;
    }

    @ExposedField
    @JsonName("alterkey")
    private String alterkey;

    public final void setalterkey(String aKey) {
        Intrinsics.b(aKey, "alterkey");
        this.alterkey = aKey;
    }
}
