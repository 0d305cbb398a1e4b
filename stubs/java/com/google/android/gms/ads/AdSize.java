// Stand-in for com.google.android.gms.ads.AdSize (play-services-ads 19.x); ad services are not
// rebuilt here. Only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
