/*
 * Wraps one private SharedPreferences file and exposes typed getters and setters for three stored
 * values: a string key, a boolean flag and an int. Each setter writes through one shared Editor
 * and commits synchronously, so the value is on disk before the setter returns.
 */
package com.dalvobex.squares.more.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class AppPrefs {

    private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private final String alreadyPackage = "isalreadypackage";
    private final String PREF_NAME = "key_organ";
    private final String uniqueKey = "key";
    private final String isVip = "is_vp";


    @SuppressLint("CommitPrefEdits")
    public AppPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The editor is created once here and reused by every setter.
        editor = pref.edit();
    }

    @SuppressLint("CommitPrefEdits")
    public final void setUniqueKey(String keyuniq) {
        Intrinsics.checkParameterIsNotNull(keyuniq, "keyuniq");
        editor.putString(uniqueKey, keyuniq);
        editor.commit();
    }

    public final String getUniqueKey() {
        // An unset key reads as the empty-string default; only a null from getString reaches the
        // throwing branch.
        String q = pref.getString(uniqueKey, "");
        if (q == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return q;
    }

    public final void setVip(boolean vip) {
        editor.putBoolean(isVip, vip);
        editor.commit();
    }

    public final boolean isVip() {
        return pref.getBoolean(isVip, false);
    }

    public final void setAlreadyPackage(int value) {
        editor.putInt(alreadyPackage, value);
        editor.commit();
    }

    public final int getAlreadyPackage() {
        // Returns 0 when nothing has been stored yet.
        return pref.getInt(alreadyPackage, 0);
    }
}
