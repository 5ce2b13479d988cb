/*
 * Declares a single no-argument callback, onSwipe, for swipe notification.
 */
package com.prisario.music.model.lock;

public interface LockSwipeListener {
    void onSwipe();
}
