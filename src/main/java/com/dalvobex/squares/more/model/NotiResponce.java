package com.dalvobex.squares.more.model;

import com.dalvobex.squares.collections.Intrinsics;
import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

import java.util.List;

public final class NotiResponce {

    @ExposedField
    @JsonName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    @ExposedField
    @JsonName("noteList")
    private List<Notificationlist> notificationlists;
    /**
     * Returns null when "noteList" was absent. Only the setter rejects a null list.
     */
    public final List<Notificationlist> getNotificationlists() {
        return this.notificationlists;
    }

    public final void setNotificationlists(List<Notificationlist> list) {
        Intrinsics.b(list, "notificationlists");
        this.notificationlists = list;
    }

    /**
     * A non-static inner class, tied to an enclosing NotiResponce instance.
     */
    public final class Notificationlist {

        @ExposedField
        @JsonName("note")
        private String note;
        public final String getNote() {
            return this.note;
        }
    }
}
