package com.prisario.music.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.view.recycle.ItemMoveListener;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Hands drag moves to the adapter of the fragment's list. */
final class MainItemTouchListener implements ItemMoveListener {
    private final Fragment fragment;

    MainItemTouchListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        moveInList(fragment, from, to);
    }

    static void moveInList(Fragment fragment, int from, int to) {
        View root = fragment.getView();
        View list = root == null ? null : root.findViewById(R.id.recyclerview);
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
            if (adapter instanceof ItemMoveListener) {
                ((ItemMoveListener) adapter).onItemMove(from, to);
            }
        }
    }
}
