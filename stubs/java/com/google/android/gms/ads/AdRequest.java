// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads 19.x); ad services are not
// rebuilt here, so a request carries nothing and every load ends in ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Reports a failed load on the main looper, reading the listener only at delivery time, since
     * callers may attach it after loadAd.
     */
    static void failLater(Supplier<AdListener> listenerAtDelivery) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = listenerAtDelivery.get();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {

        /** Accepted and dropped: no ad is ever requested. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
