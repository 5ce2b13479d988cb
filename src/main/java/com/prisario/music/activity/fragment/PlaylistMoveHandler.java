package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Drag moves of the playlists screen: handed to the list's adapter, which swaps the rows and
 * saves the new order.
 */
final class PlaylistMoveHandler implements ItemMoveListener {
    private final PlaylistFragment fragment;

    PlaylistMoveHandler(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        MainItemTouchListener.moveInList(fragment, from, to);
    }
}
