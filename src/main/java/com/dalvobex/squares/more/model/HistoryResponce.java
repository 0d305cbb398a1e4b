package com.dalvobex.squares.more.model;

import com.dalvobex.squares.collections.Intrinsics;
import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

import java.util.List;

public final class HistoryResponce {

    @ExposedField
    @JsonName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    /**
     * Unlike NotiResponce, this getter does not return null when "wlist" is absent.
     */
    @ExposedField
    @JsonName("wlist")
    private List<WdAppealList> wdAppealLists;
    public final List<WdAppealList> getWdAppealLists() {
        List<WdAppealList> list = this.wdAppealLists;
        if (list != null) {
            return list;
        }
        // throw null raises a NullPointerException when no list was set or parsed.
        Intrinsics.a();
        throw null;
    }

    public final void setWdAppealLists(List<WdAppealList> list) {
        Intrinsics.b(list, "wdAppealLists");
        this.wdAppealLists = list;
    }

    public final class WdAppealList {

        @ExposedField
        @JsonName("requestDate")
        private String date;
        public final String getDate() {
            return this.date;
        }

        @ExposedField
        @JsonName("mobileNumber")
        private String no;
        public final String getNo() {
            return this.no;
        }

        @ExposedField
        @JsonName("withDrawAmt")
        private String reqstAmt;
        public final String getReqstAmt() {
            return this.reqstAmt;
        }

        @ExposedField
        @JsonName("isWithdraw")
        private String isGiven;
        public final String getIsGiven() {
            return this.isGiven;
        }
    }
}
