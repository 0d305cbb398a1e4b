// Stand-in for com.yalantis.contextmenu.lib.MenuObject (Yalantis Context-Menu 1.1.4, served by no
// registry): one menu row, a title and an icon given as a drawable, a bitmap or a resource id.
package com.yalantis.contextmenu.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class MenuObject(val title: String = "") {

    var drawable: Drawable? = null

    private var bitmapValue: Bitmap? = null

    @DrawableRes
    private var resourceValue = 0

    fun setBitmapValue(bitmap: Bitmap) {
        bitmapValue = bitmap
    }

    fun setResourceValue(@DrawableRes resource: Int) {
        resourceValue = resource
    }

    internal fun icon(context: Context): Drawable? =
        drawable
            ?: bitmapValue?.let { BitmapDrawable(context.resources, it) }
            ?: if (resourceValue != 0) ContextCompat.getDrawable(context, resourceValue) else null
}
