/*
 * Implemented by view holders that react when a drag starts and ends.
 */
package com.prisario.music.view.recycle;

public interface ItemStateListener {
    void onItemSelected();

    void onItemReleased();
}
