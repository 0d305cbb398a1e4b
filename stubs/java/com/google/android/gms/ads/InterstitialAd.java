// Stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads 19.x); ad services are
// not rebuilt here: it never loads, so the app's fallback paths run.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** No ad is ever requested, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports onAdFailedToLoad to the listener set at delivery time. */
    public void loadAd(AdRequest request) {
        // Runs without an ad unit id, where the SDK throws IllegalStateException.
        AdRequest.failLater(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
