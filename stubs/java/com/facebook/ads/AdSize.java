// Stand-in for com.facebook.ads.AdSize (audience-network-sdk 5.x); ad services are not rebuilt
// here. Only the banner size the app asks for.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
