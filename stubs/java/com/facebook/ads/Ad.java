// Stand-in for com.facebook.ads.Ad (audience-network-sdk 5.x); ad services are not rebuilt here.
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
