/*
 * Twelve distinct int constants named after card view attributes. Being static final primitives,
 * they are copied into callers at compile time, so a changed value reaches only classes that are
 * recompiled.
 */
package com.dalvobex.squares.resources2;

public final class AttrIds {
    public static final int cardBackgroundColor = 2130968701;
    public static final int cardCornerRadius = 2130968702;
    public static final int cardElevation = 2130968703;
    public static final int cardMaxElevation = 2130968705;
    public static final int cardPreventCornerOverlap = 2130968706;
    public static final int cardUseCompatPadding = 2130968707;
    public static final int cardViewStyle = 2130968708;
    public static final int contentPadding = 2130968813;
    public static final int contentPaddingBottom = 2130968814;
    public static final int contentPaddingLeft = 2130968815;
    public static final int contentPaddingRight = 2130968816;
    public static final int contentPaddingTop = 2130968817;
}
