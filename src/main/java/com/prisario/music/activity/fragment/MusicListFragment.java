/*
 * Shows the tracks of one music set as a list, with a title bar, an empty-state view and, for sets
 * with a positive id, drag reordering. onCreateView reads the set from the arguments, falling back
 * to the local-music set, then builds the views and adapter and calls onDataChanged, which hands
 * the fragment to UiThreadRunner. loadData queries the set's tracks from the database, and
 * onDataLoaded passes them to the adapter and marks the playing track when this set is the play
 * queue's set. The adapter and holders read the skin and isCurrentSet fields directly, so
 * applySkin updates the skin field before it forces a rebind.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.UiThreadRunner;

import java.io.File;
import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener {

    SkinConfig skin;
    MusicSet musicSet;
    private View emptyView;
    private MusicRecyclerView recyclerView;
    private MusicItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    boolean isCurrentSet;
    private View titleLayout;

    public MusicListFragment() {
        // The skin is read when the fragment is constructed, so it is set before any view is
        // built. applySkin refreshes it later.
        skin = MyApplication.instance.skin;
    }

    /**
     * The set travels in the argument bundle as a Serializable under "set", the key onCreateView
     * reads back.
     */
    public static MusicListFragment newInstance(MusicSet musicSet) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", musicSet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // If there are no arguments, or no "set" entry, the local music set is used instead.
        MusicSet set = arguments != null ? (MusicSet) arguments.getSerializable("set") : null;
        if (set == null) {
            set = MusicSetUtil.getLocalMusicSet(activity);
        }
        this.musicSet = set;

        View rootView = inflater.inflate(R.layout.fragment_music, null);
        emptyView = rootView.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id get the add-to-list button in the empty view. The same
        // condition enables drag reordering below.
        if (musicSet.getId() > 0) {
            View button = emptyView.findViewById(R.id.empty_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new MusicItemAdapter(this, inflater));

        if (set.getId() > 0) {
            ItemTouchCallback callback = new ItemTouchCallback(new MusicMoveListener(this));
            new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        }
        titleLayout = rootView.findViewById(R.id.main_title_layout);
        // View.findViewById returns the view itself when its own id matches, so this hides the
        // whole title bar for id -4. None of the title buttons get listeners in that case.
        if (set.getId() == -4) {
            titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        } else {
            titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_more).setOnClickListener(this);

            TextView title = (TextView) titleLayout.findViewById(R.id.music_title);
            // For id -6 the set name is treated as a path, and only its last segment is shown. For
            // example, "/sdcard/Music/Rock" is shown as "Rock".
            if (set.getId() == -6) {
                String path = set.getName();
                title.setText(new File(path).getName());
            } else {
                title.setText(set.getName());
            }
        }
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // Both calls run last because they use titleLayout, emptyView and the adapter, which are
        // assigned above.
        onDataChanged();
        applySkin();
        return rootView;
    }

    @Override
    protected final Object loadData() {
        return MusicDatabase.getInstance().queryMusicsInSet(musicSet);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onDataLoaded(Object data) {
        // The flag is recomputed on every load because the play queue may have moved to another
        // set. It is set before setMusics, so the rebind that setMusics triggers sees the current
        // value.
        isCurrentSet = musicSet.equals(MyApplication.instance.getPlayQueue().getSet());
        // The cast relies on loadData returning the ArrayList of Music from queryMusicsInSet.
        adapter.setMusics((ArrayList<Music>) data);
        if (isCurrentSet) {
            adapter.selectMusic(MyApplication.instance.getPlayQueue().getCurrentMusic());
        }
    }

    @Override
    public final void onMusicChanged(Music newMusic) {
        if (isCurrentSet) {
            adapter.selectMusic(newMusic);
        }
        // For set id -2 a ScrollToPlayingRunnable is posted with a 500 ms delay. The null check
        // covers track changes that arrive before onCreateView has built the list.
        if (musicSet.getId() == -2 && recyclerView != null) {
            recyclerView.postDelayed(new ScrollToPlayingRunnable(this), 500);
        }
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyView(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        // A full rebind makes onBindViewHolder apply the new title and artist colors to every
        // visible row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDataChanged() {
        // The fragment itself is what gets passed to UiThreadRunner.
        UiThreadRunner.execute(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_button:
                // 添加到歌单
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
                break;
            case R.id.music_back: {
                goBack();
                break;
            }
            case R.id.music_more: {
                MoreMenuPopup more = new MoreMenuPopup(activity, musicSet);
                more.show(view);
                break;
            }
            case R.id.music_search: {
                // 跳转到搜索页面
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            }
        }
    }

}
