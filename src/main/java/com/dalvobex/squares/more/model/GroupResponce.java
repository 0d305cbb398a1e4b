/*
 * Gson target for a response holding an "ex" string and a "child" list of Childs entries, each
 * with username, firstName and childCount strings. Each outer field has a plain getter plus a
 * $app_release-suffixed getter and setter that read and write the same field. Any field missing
 * from the JSON stays null.
 */
package com.dalvobex.squares.more.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GroupResponce {

    @Expose
    @SerializedName("ex")
    private String ex;
    public final String getEx() {
        return this.ex;
    }

    public final String getEx$app_release() {
        return this.ex;
    }

    public final void setEx$app_release(String ex) {
        this.ex = ex;
    }

    @Expose
    @SerializedName("child")
    private List<Childs> childs;
    public final List<Childs> getChilds() {
        return this.childs;
    }

    public final List<Childs> getChilds$app_release() {
        return this.childs;
    }

    public final void setChilds$app_release(List<Childs> childs) {
        this.childs = childs;
    }

    public final class Childs {

        @Expose
        @SerializedName("username")
        private String username;
        public final String getUsername() {
            return this.username;
        }

        @Expose
        @SerializedName("firstName")
        private String firstName;
        public final String getFirstname() {
            return this.firstName;
        }

        @Expose
        @SerializedName("childCount")
        private String childCount;
        public final String getChildCount() {
            return this.childCount;
        }
    }
}
