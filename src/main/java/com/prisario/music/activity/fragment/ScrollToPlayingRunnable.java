package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Scrolls the recently played list to the playing song, which that set lists first.
 */
final class ScrollToPlayingRunnable implements Runnable {
    private final MusicListFragment fragment;

    ScrollToPlayingRunnable(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        View list = root == null ? null : root.findViewById(R.id.recyclerview);
        if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                && ((RecyclerView) list).getAdapter().getItemCount() > 0) {
            ((RecyclerView) list).scrollToPosition(0);
        }
    }
}
