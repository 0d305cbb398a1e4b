// Stand-in for com.facebook.ads.AdError (audience-network-sdk 5.x); ad services are not rebuilt
// here, so the only error ever reported is NO_FILL.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdError {

    /**
     * Only NO_FILL is defined here, while the SDK's AdError also defines others such as
     * NETWORK_ERROR.
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Reports NO_FILL on the main looper to the listener set at delivery time: callers may attach it after loadAd. */
    static void failLater(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onError(ad, NO_FILL);
            }
        });
    }
}
