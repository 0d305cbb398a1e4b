/*
 * Named int constants for card view colors; as static final primitives they are inlined into every
 * class that reads them.
 */
package com.dalvobex.squares.resources2;

public final class ColorIds {
    public static final int cardview_dark_background = 2131099690;
    public static final int cardview_light_background = 2131099691;
    public static final int cardview_shadow_end_color = 2131099692;
    public static final int cardview_shadow_start_color = 2131099693;
}
