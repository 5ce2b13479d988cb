/*
 * Shows the current play queue as a reorderable list with a "title(position/count)" header.
 * onDataChanged loads the queue's music list into NowPlayingAdapter, and onMusicChanged only
 * refreshes the rows and the counter. The adapter, its holders and the fragment share the adapter,
 * touchHelper, countText, title and skin fields. Buttons open a save-playlist dialog, a
 * clear-queue confirmation, or go back.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class NowPlayingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared with NowPlayingAdapter and NowPlayingHolder, which reach these package-private fields
     * through their owner reference.
     */
    NowPlayingAdapter adapter;
    android.support.v7.widget.helper.ItemTouchHelper touchHelper;
    TextView countText;
    String title;

    /**
     * Taken once, when the fragment is built, from the play skin of the application's current
     * skin. NowPlayingAdapter and NowPlayingHolder read its colors.
     */
    SkinConfig skin = MyApplication.instance.skin.getPlaySkin();

    private View emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_play_extra, null);
        this.emptyView = view.findViewById(R.id.layout_list_empty);
        this.title = this.activity.getString(R.string.now_playing);
        this.countText = (TextView) view.findViewById(R.id.music_play_now_playing);
        view.findViewById(R.id.music_play_clear).setOnClickListener(this);
        view.findViewById(R.id.music_play_save).setOnClickListener(this);
        view.findViewById(R.id.music_play_back).setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(this.emptyView);
        applyEmptyView(this.emptyView, this.skin);
        this.adapter = new NowPlayingAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(this.adapter);
        // Moves go to the adapter (queue and service). Long-press drag is turned off, so
        // NowPlayingHolder starts a drag itself when the album image is touched.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(this.adapter);
        itemTouchCallback.disableLongPressDrag();
        this.touchHelper = new android.support.v7.widget.helper.ItemTouchHelper(itemTouchCallback);
        this.touchHelper.attachToRecyclerView(recyclerView);
        View titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(titleLayout);
        // The title bar gets a vertical gradient from translucent black at the top to fully
        // transparent at the bottom.
        ViewUtil.setBackground(titleLayout,
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0}));
        // onDataChanged() uses both adapter and countText, so it has to run after both are assigned
        // above.
        onDataChanged();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null music leaves the list and the counter as they are.
        if (music != null) {
            this.adapter.notifyDataSetChanged();
            int itemCount = this.adapter.getItemCount();
            int position;
            // An empty queue shows "(0/0)" instead of the current index + 1. For example, index 0
            // in 4 songs gives "(1/4)".
            if (itemCount == 0) {
                position = 0;
            } else {
                position = MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
            }
            this.countText.setText(this.title + "(" + position + "/" + itemCount + ")");
        }
    }

    @Override
    public final void onDataChanged() {
        int position = 0;
        // Unlike onMusicChanged, this replaces the adapter's list with the queue's current music
        // list.
        this.adapter.setSongs(MyApplication.instance.getPlayQueue().getMusicList());
        int itemCount = this.adapter.getItemCount();
        if (itemCount != 0) {
            position = MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
        }
        this.countText.setText(this.title + "(" + position + "/" + itemCount + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_save:
                // The playlist editor is opened with null arguments and mode value 2.
                PlaylistEditFragment.newInstance(null, null, 2).show(getFragmentManager(), null);
                return;
            case R.id.music_play_clear:
                ConfirmDialogFragment.newModeInstance(3).show(getFragmentManager(), null);
                return;
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
