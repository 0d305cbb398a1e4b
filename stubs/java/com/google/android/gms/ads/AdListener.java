// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads 19.x); ad services are not
// rebuilt here. Only the callbacks the app overrides; each does nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
