/*
 * Process-wide startup that initializes Facebook Audience Network. On Android P and later, when
 * running in a process other than the main one, it gives WebView a data directory suffix, since
 * WebView there does not allow several processes of one app to share a data directory.
 */
package com.dalvobex.squares.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {

    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * when the context is null or no entry matches.
     */
    String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager
                = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo
                : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getApplicationContext());

            // The main process is named after the package, so only secondary processes get a
            // suffix, which is their own process name.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
