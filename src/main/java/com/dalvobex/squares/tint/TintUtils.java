/*
 * Builds a color filter that tints a drawable with the color its ColorStateList gives for the
 * drawable's current state.
 */
package com.dalvobex.squares.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintUtils {

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tint,
                                                         PorterDuff.Mode tintMode) {
        // Returns null when either the tint or the mode is missing.
        if (tint == null || tintMode == null) {
            return null;
        }
        // States with no matching color fall back to fully transparent; drawable must be non-null
        // because its state is read.
        int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }
}
