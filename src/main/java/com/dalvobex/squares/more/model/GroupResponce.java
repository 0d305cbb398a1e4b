package com.dalvobex.squares.more.model;

import com.dalvobex.squares.json.ExposedField;
import com.dalvobex.squares.json.JsonName;

import java.util.List;

public final class GroupResponce {

    @ExposedField
    @JsonName("ex")
    private String ex;
    /**
     * getEx and getEx$app_release read the same field.
     */
    public final String getEx() {
        return this.ex;
    }

    public final String getEx$app_release() {
        return this.ex;
    }

    public final void setEx$app_release(String ex) {
        this.ex = ex;
    }

    /**
     * Null when the response has no "child" array, and the getters pass that null through.
     */
    @ExposedField
    @JsonName("child")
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

    /**
     * A non-static inner class, so every Childs holds a reference to its enclosing GroupResponce.
     */
    public final class Childs {

        @ExposedField
        @JsonName("username")
        private String username;
        public final String getUsername() {
            return this.username;
        }

        @ExposedField
        @JsonName("firstName")
        private String firstName;
        public final String getFirstname() {
            return this.firstName;
        }

        @ExposedField
        @JsonName("childCount")
        private String childCount;
        public final String getChildCount() {
            return this.childCount;
        }
    }
}
