/*
 * Gson fills the ad unit fields from the settings response by reflection; any key missing from the
 * JSON reads back as null.
 */
package com.dalvobex.squares.more.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SettingResponse {

    @Expose
    @SerializedName("fbBanner")
    private String fbBanner;
    public final String getFbBanner() {
        return this.fbBanner;
    }

    @Expose
    @SerializedName("fbInterstial")
    private String fbInterstial;
    public final String getFbInterstial() {
        return this.fbInterstial;
    }

    @Expose
    @SerializedName("banner")
    private String banner;
    public final String getBanner() {
        return this.banner;
    }

    @Expose
    @SerializedName("interstial")
    private String interstial;
    public final String getInterstial() {
        return this.interstial;
    }
}
