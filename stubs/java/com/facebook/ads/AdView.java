// Stand-in for com.facebook.ads.AdView (audience-network-sdk 5.x); ad services are not rebuilt
// here: an empty view whose every load reports NO_FILL, asynchronously, on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        // Unlike the SDK's view, placementId and adSize are ignored.
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdError.failLater(this, () -> listener);
    }
}
