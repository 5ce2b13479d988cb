/*
 * Runnable that jumps the fragment's RecyclerView to position 0. If the fragment has no view by
 * the time it runs, for example after its view was destroyed, it does nothing.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Scrolls the recently played list to its first row, the playing song. */
final class ScrollToPlayingRunnable implements Runnable {
    private final MusicListFragment fragment;

    ScrollToPlayingRunnable(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        if (root != null) {
            ((RecyclerView) root.findViewById(R.id.recyclerview)).scrollToPosition(0);
        }
    }
}
