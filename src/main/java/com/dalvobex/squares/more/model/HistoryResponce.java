/*
 * Gson target for a response with an "ex" string and a "wlist" array mapped to WdAppealList rows,
 * each carrying requestDate, mobileNumber, withDrawAmt and isWithdraw as strings under renamed
 * fields.
 */
package com.dalvobex.squares.more.model;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HistoryResponce {

    @Expose
    @SerializedName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    @Expose
    @SerializedName("wlist")
    private List<WdAppealList> wdAppealLists;
    /**
     * Throws a NullPointerException when the list was never set and absent from the JSON.
     */
    public final List<WdAppealList> getWdAppealLists() {
        List<WdAppealList> list = this.wdAppealLists;
        if (list != null) {
            return list;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final void setWdAppealLists(List<WdAppealList> list) {
        Intrinsics.checkParameterIsNotNull(list, "wdAppealLists");
        this.wdAppealLists = list;
    }

    public final class WdAppealList {

        @Expose
        @SerializedName("requestDate")
        private String date;
        public final String getDate() {
            return this.date;
        }

        @Expose
        @SerializedName("mobileNumber")
        private String no;
        public final String getNo() {
            return this.no;
        }

        /**
         * The amount arrives as a string; no numeric parsing is done here.
         */
        @Expose
        @SerializedName("withDrawAmt")
        private String reqstAmt;
        public final String getReqstAmt() {
            return this.reqstAmt;
        }

        /**
         * Holds the raw "isWithdraw" string; no boolean conversion is done.
         */
        @Expose
        @SerializedName("isWithdraw")
        private String isGiven;
        public final String getIsGiven() {
            return this.isGiven;
        }
    }
}
