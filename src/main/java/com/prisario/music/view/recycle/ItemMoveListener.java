/*
 * Told of row moves; ItemTouchCallback sends adjacent steps as item indices.
 */
package com.prisario.music.view.recycle;

public interface ItemMoveListener {
    void onItemMove(int from, int to);
}
