package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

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
