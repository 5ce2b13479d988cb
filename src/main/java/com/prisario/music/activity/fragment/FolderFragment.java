/*
 * Shows the folder list screen: a title bar with back, search and more buttons, over a
 * MusicRecyclerView backed by FolderAdapter, with an empty-state view. loadData queries
 * MusicDatabase for the folder sets, and onDataLoaded passes a result to the adapter.
 * UiThreadRunner.execute(this) is invoked on creation and again from onDataChanged. applySkin
 * refreshes the skin field that the adapter and its holders read for colors and covers.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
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
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.UiThreadRunner;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class FolderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read by FolderAdapter and FolderViewHolder; applySkin replaces it with the application's
     * current skin.
     */
    SkinConfig skin = MyApplication.instance.skin;
    private FolderAdapter adapter;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    private View titleLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        // The empty view is registered with the list here, and applySkin styles it.
        recyclerView.setEmptyView(emptyView);
        // 1: 垂直方向
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FolderAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        titleLayout = view.findViewById(R.id.main_title_layout);
        titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
        titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
        titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);
        // -6: 文件夹列表
        ((TextView) titleLayout.findViewById(R.id.folder_title)).setText(MusicSetUtil.getSetName(-6));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        UiThreadRunner.execute(this);
        // Runs last because it uses emptyView, titleLayout and adapter, all of which are assigned
        // above.
        applySkin();
        return view;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // The adapter is assigned only in onCreateView, so a result arriving before then is
        // dropped.
        if (adapter != null) {
            adapter.setFolders((List) data);
        }
    }

    @Override
    public final void onDataChanged() {
        UiThreadRunner.execute(this);
    }

    @Override
    protected final Object loadData() {
        // Returns the raw list that onDataLoaded casts and hands to setFolders.
        return MusicDatabase.getInstance().getMusicSets(-6);
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyView(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        // Rebinding makes every row reload its default cover from the new skin. Text colors, icons
        // and item backgrounds are set in FolderViewHolder's constructor from the skin in effect
        // when the holder was created.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.folder_back: {
                goBack();
                break;
            }
            case R.id.folder_search: {
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            }
            case R.id.folder_more: {
                // The popup gets the same -6 set code that is used for the title and for the
                // database query.
                new SetMoreMenuPopup(activity, -6).show(v);
                break;
            }
        }
    }
}
