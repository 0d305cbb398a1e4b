// Stand-in for com.facebook.ads.InterstitialAdListener (audience-network-sdk 5.x); ad services are
// not rebuilt here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
