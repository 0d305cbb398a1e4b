/*
 * Gson target for a response with an "ex" string and a "noteList" array of Notificationlist
 * entries, each holding one "note" string.
 */
package com.dalvobex.squares.more.model;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NotiResponce {

    @Expose
    @SerializedName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    @Expose
    @SerializedName("noteList")
    private List<Notificationlist> notificationlists;
    /**
     * Unlike HistoryResponce's list getter, this returns null when "noteList" was absent.
     */
    public final List<Notificationlist> getNotificationlists() {
        return this.notificationlists;
    }

    public final void setNotificationlists(List<Notificationlist> list) {
        // The setter rejects null, so the list can be replaced but not cleared.
        Intrinsics.checkParameterIsNotNull(list, "notificationlists");
        this.notificationlists = list;
    }

    public final class Notificationlist {

        @Expose
        @SerializedName("note")
        private String note;
        public final String getNote() {
            return this.note;
        }
    }
}
