/*
 * Stores login values in their own private SharedPreferences file, separate from AppPrefs' file:
 * three strings (uid, referral, mobile number) and one boolean flag. The constructor opens the
 * file and one Editor that every setter and clearAll reuse, and each write is committed
 * synchronously before returning. Getters fall back to an empty string or false when nothing has
 * been saved.
 */
package com.dalvobex.squares.more.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class LoginPrefs {

    private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private final String PREF_NAME = "lgn_orgn";
    private final String referral = "refrl_organ";
    private final String uid = "uid_organ";
    private final String mob_no = "mob_organ";
    private final String loginCyber = "is_lgncyber";

    @SuppressLint("CommitPrefEdits")
    public LoginPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public final void setUid(String uids) {
        // A null argument throws here, before anything is written.
        Intrinsics.checkParameterIsNotNull(uids, "uid");
        editor.putString(uid, uids);
        editor.commit();
    }

    public final void setLoginCyber(boolean logincyber) {
        editor.putBoolean(loginCyber, logincyber);
        editor.commit();
    }

    public final boolean isLoginCyber() {
        return pref.getBoolean(loginCyber, false);
    }

    public final String getUid() {
        // An unset uid reads as the empty string, the same fallback used by getReferral and
        // getMobileNo.
        String q = pref.getString(uid, "");
        if (q == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return q;
    }

    /**
     * Removes every key in this file, so afterwards the string getters return empty and
     * isLoginCyber returns false; AppPrefs' file is untouched.
     */
    public final void clearAll() {
        editor.clear();
        editor.commit();
    }

    public final void setReferral(String referrals) {
        Intrinsics.checkParameterIsNotNull(referrals, "referral");
        editor.putString(referral, referrals);
        editor.commit();
    }

    public final String getReferral() {
        String q = pref.getString(referral, "");
        if (q == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return q;
    }

    public final void setMobileNo(String mob_nos) {
        Intrinsics.checkParameterIsNotNull(mob_nos, "mob_no");
        editor.putString(mob_no, mob_nos);
        editor.commit();
    }

    public final String getMobileNo() {
        String q = pref.getString(mob_no, "");
        if (q == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return q;
    }
}
