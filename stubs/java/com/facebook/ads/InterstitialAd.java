// Stand-in for com.facebook.ads.InterstitialAd (audience-network-sdk 5.x); ad services are not
// rebuilt here: it never loads, so the app's fallback paths run.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdError.failLater(this, () -> listener);
    }

    public boolean isAdLoaded() {
        // Always false here, even after loadAd, unlike the SDK.
        return false;
    }

    public void destroy() {
        listener = null;
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
