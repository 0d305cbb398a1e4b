/*
 * Builds a toast whose duration comes from the type alone, and leaves showing it to the caller.
 */
package com.dalvobex.squares.toast

import android.content.Context
import android.widget.Toast

/**
 * Short toasts of the four kinds AdManager shows (0 success, 1 error, 2 info, 3 warning).
 */
object Toaster {

    const val STYLE_DEFAULT = 0

    @JvmStatic
    fun make(context: Context, msg: String, style: Int, type: Int): Toast {
        // Types 1 and 3 stay up longer; 0, 2 and any other value get the short duration.
        val length = if (type == 1 || type == 3) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        return Toast.makeText(context, msg, length)
    }
}
