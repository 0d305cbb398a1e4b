// Stand-in for com.yalantis.contextmenu.lib.MenuGravity (Yalantis Context-Menu 1.1.4, served by no
// registry): the side of the screen the menu opens on.
package com.yalantis.contextmenu.lib

enum class MenuGravity {
    START
}
