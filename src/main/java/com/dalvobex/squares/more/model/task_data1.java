/*
 * Gson model for a task list response: a "taskList" array of TaskList entries and an "appSize"
 * string, all with plain getters and setters. TaskList maps twelve JSON keys to fields; point is a
 * Double and seconds and levelNo are Integers, so absent values come back as null and unboxing
 * them to primitives throws. Flags such as isPerform, isDone and taskOn are kept as raw strings.
 */
package com.dalvobex.squares.more.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class task_data1 {

    @Expose
    @SerializedName("taskList")
    private ArrayList<TaskList> taskList = null;

    @Expose
    @SerializedName("appSize")
    private String appSize;

    /**
     * Returns the field itself, so changes the caller makes to the list are seen by later calls.
     */
    public ArrayList<TaskList> getTaskList() {
        return taskList;
    }

    public void setTaskList(ArrayList<TaskList> taskList) {
        this.taskList = taskList;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public class TaskList {

        @Expose
        @SerializedName("username")
        private String username;

        /**
         * A JSON value such as 2.5 is kept as 2.5, and an integer like 3 becomes 3.0.
         */
        @Expose
        @SerializedName("point")
        private Double point;

        @Expose
        @SerializedName("adType")
        private String adType;

        @Expose
        @SerializedName("taskString")
        private String taskString;

        @Expose
        @SerializedName("isPerform")
        private String isPerform;

        @Expose
        @SerializedName("isDone")
        private String isDone;

        /**
         * Gson reads this as an Integer, so a fractional value such as 1.5 fails to parse.
         */
        @Expose
        @SerializedName("seconds")
        private Integer seconds;

        @Expose
        @SerializedName("levelNo")
        private Integer levelNo;

        @Expose
        @SerializedName("adsTask")
        private String adsTask;

        @Expose
        @SerializedName("taskName")
        private String taskName;

        @Expose
        @SerializedName("taskOn")
        private String taskOn;

        @Expose
        @SerializedName("url")
        private String url;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public Double getPoint() {
            return point;
        }

        public void setPoint(Double point) {
            this.point = point;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getTaskString() {
            return taskString;
        }

        public void setTaskString(String taskString) {
            this.taskString = taskString;
        }

        public String getIsPerform() {
            return isPerform;
        }

        public void setIsPerform(String isPerform) {
            this.isPerform = isPerform;
        }

        public String getIsDone() {
            return isDone;
        }

        public void setIsDone(String isDone) {
            this.isDone = isDone;
        }

        public Integer getSeconds() {
            return seconds;
        }

        public void setSeconds(Integer seconds) {
            this.seconds = seconds;
        }

        public Integer getLevelNo() {
            return levelNo;
        }

        public void setLevelNo(Integer levelNo) {
            this.levelNo = levelNo;
        }

        public String getAdsTask() {
            return adsTask;
        }

        public void setAdsTask(String adsTask) {
            this.adsTask = adsTask;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTaskOn() {
            return taskOn;
        }

        public void setTaskOn(String taskOn) {
            this.taskOn = taskOn;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Reads the same isDone field as getIsDone; setDone likewise writes the field setIsDone
         * writes, so the two pairs are interchangeable.
         */
        public String getDone() {
            return isDone;
        }

        public void setDone(String done) {
            isDone = done;
        }


    }
}
