/*
 * Compile-time int constants named for card view dimensions, inlined wherever they are used.
 */
package com.dalvobex.squares.resources2;

public final class DimenIds {
    public static final int cardview_compat_inset_shadow = 2131165865;
    public static final int cardview_default_elevation = 2131165866;
    public static final int cardview_default_radius = 2131165867;
}
