/*
 * An immutable pair of ints, text and icon, fixed once in the constructor.
 */
package com.prisario.music.dialog;

final class MenuItem {
    final int text;
    final int icon;

    MenuItem(int text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
