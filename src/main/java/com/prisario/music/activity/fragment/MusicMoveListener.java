package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Drag moves of the songs of a playlist: handed to the list's adapter, which swaps the rows and
 * saves the new order.
 */
final class MusicMoveListener implements ItemMoveListener {
    private final MusicListFragment fragment;

    MusicMoveListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        MainItemTouchListener.moveInList(fragment, from, to);
    }
}
