/*
 * Request body with "uid" and "alterkey" strings, each set through a setter that rejects null;
 * there are no getters, so only Gson's reflective serialization reads the values.
 */
package com.dalvobex.squares.more.model;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TaskRequest1 {

    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setuid(String uId) {
        Intrinsics.checkParameterIsNotNull(uId, "uid");
        this.uid = uId;
    }

    @Expose
    @SerializedName("alterkey")
    private String alterkey;

    public final void setalterkey(String aKey) {
        Intrinsics.checkParameterIsNotNull(aKey, "alterkey");
        this.alterkey = aKey;
    }
}
