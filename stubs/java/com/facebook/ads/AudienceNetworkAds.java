// Stand-in for com.facebook.ads.AudienceNetworkAds (audience-network-sdk 5.x); ad services are not
// rebuilt here, so there is no SDK to start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
