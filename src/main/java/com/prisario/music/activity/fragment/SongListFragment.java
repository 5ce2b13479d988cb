/*
 * Lists the music sets of one set id, or the sets belonging to one artist when it is built with
 * newInstanceByArtist. The arguments are read in onCreateView, which hides the title bar in artist
 * mode and otherwise wires the back, search and more buttons. It then sets the layout from the
 * stored view mode and queues itself with UiThreadRunner. loadData picks a query by mode, and
 * onDataLoaded passes the result to SongListAdapter. SongListAdapter and SongListHolder read
 * setId, skin and activity directly.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SetMoreMenuPopup;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.UiThreadRunner;
import com.lb.library.ScreenUtil;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class SongListFragment extends BaseFragment implements View.OnClickListener {
    private SongListAdapter adapter;
    private String artist;
    private MusicRecyclerView recyclerView;
    /**
     * Package-private because SongListAdapter passes it to the skin when choosing a default cover.
     */
    int setId;
    SkinConfig skin = MyApplication.instance.skin;
    private View titleLayout;
    private View emptyView;

    public static SongListFragment newInstanceById(int setId) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putInt("setId", setId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the fixed id -5 together with the artist name; loadData and onCreateView treat that
     * pair as artist mode.
     */
    public static SongListFragment newInstanceByArtist(String artist) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putString("artist", artist);
        args.putInt("setId", -5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final Object loadData() {
        // Both checks are needed. A missing "setId" argument also yields -5, but without an artist
        // it falls through to getMusicSets(-5).
        if (setId == -5 && artist != null) {
            return MusicDatabase.getInstance().getSongsByArtist(artist);
        }
        return MusicDatabase.getInstance().getMusicSets(setId);
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // Guards against a result that arrives when no adapter has been created.
        if (adapter != null) {
            adapter.setSongs((List) data);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "setId" falls back to -5, and a missing "artist" stays null, which keeps the
        // fragment out of artist mode.
        if (getArguments() != null) {
            setId = getArguments().getInt("setId", -5);
            artist = getArguments().getString("artist", null);
        } else {
            setId = -5;
        }
        View view = inflater.inflate(com.daasuu.ei.R.layout.select_dialog_singlechoice_material, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        titleLayout = view.findViewById(R.id.main_title_layout);
        // In artist mode the fragment is shown as a tab inside ArtistFragment, which has its own
        // header, so this title bar is hidden.
        if (setId == -5 && artist != null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
            titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
            titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
            ((TextView) titleLayout.findViewById(R.id.album_title)).setText(MusicSetUtil.getSetName(setId));
            ((BaseActivity) activity).setActionBarHeight(titleLayout);
        }
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new SongListAdapter(this, inflater);
        // The adapter must exist before setColumns, which calls adapter.setLayoutStyle.
        setColumns(MusicPreferences.getInstance().getViewMode(setId));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        UiThreadRunner.execute(this);
        applySkin();
        return view;
    }

    /**
     * A value of 0 selects a list, and any other value selects a grid whose column count depends
     * only on orientation. It does nothing before onCreateView has set recyclerView.
     */
    public final void setColumns(int columns) {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager;
            if (columns == 0) {
                layoutManager = new LinearLayoutManager(activity);
                adapter.setLayoutStyle(false, AlbumArtLoader.DEFAULT_SIZE);
            } else {
                int column = ScreenUtil.isLandscape(activity) ? 3 : 2;
                layoutManager = new GridLayoutManager(activity, column);
                // The art size is one column's width; for example, a 1080-pixel portrait screen
                // gives 1080 / 2 = 540.
                adapter.setLayoutStyle(true, ScreenUtil.getScreenWidth(activity) / column);
            }
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyView(emptyView, skin);
        // titleLayout is coloured even when it is hidden in artist mode.
        titleLayout.setBackgroundColor(skin.getTitleColor());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_back:
                goBack();
                return;
            case R.id.album_more:
                // The popup receives setId so that its actions apply to this set.
                new SetMoreMenuPopup(activity, setId).show(view);
                return;
            case R.id.album_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDataChanged() {
        // The same call made in onCreateView, so a data change goes through the same load path.
        UiThreadRunner.execute(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
