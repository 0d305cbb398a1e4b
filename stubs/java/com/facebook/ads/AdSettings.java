// Stand-in for com.facebook.ads.AdSettings (audience-network-sdk 5.x); ad services are not rebuilt
// here, so there is nothing to mark as a test device.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
