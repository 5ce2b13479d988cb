package com.prisario.music.dialog;

/**
 * One entry of a menu dialog: its text (string resource, also the entry's view id) and icon.
 */
final class MenuItem {
    final int text;
    final int icon;

    MenuItem(int text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
