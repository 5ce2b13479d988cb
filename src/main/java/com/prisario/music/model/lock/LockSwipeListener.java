package com.prisario.music.model.lock;

/**
 * Told when the content of a {@link LockRightLayout} has been swiped away to the right.
 */
public interface LockSwipeListener {
    void onSwipe();
}
