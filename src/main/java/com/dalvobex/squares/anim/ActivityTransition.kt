/*
 * Holds the two screen transitions: animate slides the new screen in from the left and the old one
 * out to the right, and animateBack cross-fades.
 */
package com.dalvobex.squares.anim

import android.app.Activity

/**
 * The screen-change animation every caller runs right after startActivity or finish.
 */
object ActivityTransition {

    @JvmStatic
    fun animate(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    @JvmStatic
    fun animateBack(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
