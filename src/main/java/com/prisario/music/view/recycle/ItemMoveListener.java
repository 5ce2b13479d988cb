package com.prisario.music.view.recycle;

/**
 * Receives the drag moves of a list: indices into the list's items (a header row not counted).
 */
public interface ItemMoveListener {
    void onItemMove(int from, int to);
}
