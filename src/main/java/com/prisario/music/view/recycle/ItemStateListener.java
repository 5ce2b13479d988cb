package com.prisario.music.view.recycle;

/**
 * A row holder that shows when it is being dragged.
 */
public interface ItemStateListener {
    /** The drag of this row started. */
    void onItemSelected();

    /** The drag of this row ended. */
    void onItemReleased();
}
