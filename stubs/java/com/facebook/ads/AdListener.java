// Stand-in for com.facebook.ads.AdListener (audience-network-sdk 5.x); ad services are not rebuilt
// here. The callbacks the app implements.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
