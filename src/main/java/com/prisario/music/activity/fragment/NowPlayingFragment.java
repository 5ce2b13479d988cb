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

/**
 * Queue screen. The counter reads title(position/count), where position is the 1-based place of
 * the current track and is 0 when the queue is empty.
 */
public class NowPlayingFragment extends BaseFragment implements View.OnClickListener {

    NowPlayingAdapter adapter;
    android.support.v7.widget.a.a_2 touchHelper;
    TextView countText;
    String title;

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
        applyEmptySkin(this.emptyView, this.skin);
        this.adapter = new NowPlayingAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(this.adapter);
        // The callback gets no move listener here. Long-press drag is turned off, so
        // NowPlayingHolder starts a drag itself when the album image is touched.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(null);
        itemTouchCallback.disableLongPressDrag();
        // NowPlayingHolder.onTouch reads touchHelper, so it must be assigned before any row can be
        // touched.
        this.touchHelper = new android.support.v7.widget.a.a_2(itemTouchCallback);
        this.touchHelper.a(recyclerView);
        View findViewById = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(findViewById);
        ViewUtil.setBackground(findViewById,
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
        // refresh() uses both adapter and countText, so it has to run after both are assigned
        // above.
        refresh();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null track leaves the list and the counter as they were.
        if (music != null) {
            this.adapter.c();
            int itemCount = this.adapter.a();
            int position;
            if (itemCount == 0) {
                position = 0;
            } else {
                // The queue index is zero-based. Index 2 in a 5-item queue shows "(3/5)".
                position = MyApplication.instance.getQueue().getCurrentIndex() + 1;
            }
            this.countText.setText(this.title + "(" + position + "/" + itemCount + ")");
        }
    }

    @Override
    public final void refresh() {
        int i = 0;
        // The adapter keeps this list reference as given. Drag swaps in NowPlayingAdapter act on
        // it directly.
        this.adapter.setSongs(MyApplication.instance.getQueue().getMusicList());
        int itemCount = this.adapter.a();
        if (itemCount != 0) {
            i = MyApplication.instance.getQueue().getCurrentIndex() + 1;
        }
        this.countText.setText(this.title + "(" + i + "/" + itemCount + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_save:
                PlaylistEditFragment.newInstance(null, null, 2).a(b(), null);
                return;
            case R.id.music_play_clear:
                ConfirmDialogFragment.newModeInstance(3).a(b(), null);
                return;
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
