/*
 * Forwards each drag move to MainItemTouchListener.moveInList, together with the fragment it was
 * built with. It keeps no other state.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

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
