// Stand-in for com.yalantis.contextmenu.lib.MenuParams (Yalantis Context-Menu 1.1.4, served by no
// registry): how ContextMenuDialogFragment lays out its rows.
package com.yalantis.contextmenu.lib

class MenuParams(
    /** Height of a row and side of its icon, in pixels. */
    val actionBarSize: Int,
    val menuObjects: List<MenuObject>,
    /** Whether a touch outside the menu closes it. */
    val isClosableOutside: Boolean,
    val gravity: MenuGravity
)
