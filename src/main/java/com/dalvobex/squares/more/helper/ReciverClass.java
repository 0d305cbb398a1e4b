/*
 * Handles broadcasts whose data string is a package URI and uses a static flag so that only
 * alternate broadcasts are processed. On a processed broadcast it clears the flag, sets
 * BlurSquareActivity's package-changed state, and passes the text after the first colon to
 * AppConfig's setDeviceId. The next broadcast only sets the flag back to true. The Companion lets
 * callers set the flag directly.
 */
package com.dalvobex.squares.more.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.dalvobex.squares.more.activity.BlurSquareActivity;

public final class ReciverClass extends BroadcastReceiver {

    public static final Companion companion = new Companion(null);
    /**
     * Static, so the alternation is shared by every instance of this receiver; it starts true, so
     * the first broadcast is handled.
     */
    private static boolean allowProcess = true;

    public static final void setAllowProcess(boolean allowProcess) {
        ReciverClass.allowProcess = allowProcess;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Every second broadcast is skipped
        if (allowProcess)
        {
            allowProcess = false;
            BlurSquareActivity.Companion.setPackageChanged(true);
            String name = intent.getDataString();
            if (name == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            if (name.startsWith("package:")) {
                // Example: "package:com.example.app" becomes "com.example.app".
                name = name.substring(name.indexOf(":") + 1);
                Intrinsics.checkExpressionValueIsNotNull((Object) name, "(this as java.lang.String).substring(startIndex)");
                AppConfig.Companion.setDeviceId(name);
                return;
            }
            // Data that is not a package URI is ignored, but the flag stays false, so the next
            // broadcast is still skipped.
            return;
        }
        allowProcess = true;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setAllowProcess(boolean allowProcess) {
            ReciverClass.setAllowProcess(allowProcess);
        }
    }
}
