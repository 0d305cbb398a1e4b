/*
 * Request body with a single uid field, serialized by Gson as "uid"; setuid rejects null.
 */
package com.dalvobex.squares.more.model;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GroupRequest {

    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setuid(String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        this.uid = uid;
    }
}
