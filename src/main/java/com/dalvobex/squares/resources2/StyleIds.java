/*
 * Four int constants named for card view styles, inlined as compile-time constants at each use.
 */
package com.dalvobex.squares.resources2;

public final class StyleIds {
    public static final int Base_CardView = 2131886094;
    public static final int CardView = 2131886299;
    public static final int CardView_Dark = 2131886300;
    public static final int CardView_Light = 2131886301;
}
