/*
 * Shows a list of music sets either as a grid or as a list, with each row showing the set's art,
 * its name and its song count. SongListFragment picks the mode and art size through setLayoutStyle
 * and supplies the data through setSongs. The mode decides both the layout that is inflated and
 * the view type that is reported.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SongListAdapter extends BaseRecycleAdapter {
    private String countSuffix;
    private int artSize;
    private LayoutInflater inflater;
    private boolean showAsGrid;
    final SongListFragment parent;
    private List songs;

    public SongListAdapter(SongListFragment songListFragment, LayoutInflater inflate) {
        this.parent = songListFragment;
        this.inflater = inflate;
        // Built once from a string resource; for example, a set with a count of 12 shows "12"
        // followed by a space and that text.
        countSuffix = " " + songListFragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final int getItemViewType(int position) {
        // The two values keep grid holders and list holders apart, so RecyclerView does not reuse
        // a holder made for one mode in the other.
        return this.showAsGrid ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(BaseHolder holder, int position) {
        SongListHolder songListHolder = (SongListHolder) holder;
        // songs holds MusicSet objects, despite the adapter's name.
        MusicSet set = (MusicSet) this.songs.get(position);
        // artSize is the art decode size: the grid cell width, or AlbumArtLoader.DEFAULT_SIZE
        // in list mode.
        AlbumArtLoader.load(songListHolder.albumImage, set, artSize, artSize, parent.skin.getDefaultCover(parent.setId, showAsGrid));
        songListHolder.titleView.setText(set.getName());
        songListHolder.titleView.setTextColor(parent.skin.getTextColor());
        songListHolder.artistView.setText(set.getCount() + countSuffix);
        songListHolder.artistView.setTextColor(parent.skin.getSecondaryTextColor());
        songListHolder.musicSet = set;
        songListHolder.menuButton.setOnClickListener(songListHolder);
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws the rows.
     */
    public final void setSongs(List items) {
        this.songs = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; SongListFragment.setColumns sets a new layout manager right after calling
     * it.
     */
    public final void setLayoutStyle(boolean asGrid, int size) {
        artSize = size;
        showAsGrid = asGrid;
    }

    @Override
    public final int getItemCount() {
        return this.songs != null ? this.songs.size() : 0;
    }

    @Override
    public final BaseHolder onCreateViewHolder() {
        // The layout is chosen from the mode at creation time, which is why the view type above
        // must follow the same flag.
        View view = this.inflater.inflate(this.showAsGrid ? com.daasuu.ei.R.layout.support_simple_spinner_dropdown_item : R.layout.fragment_album_list_item, null);
        return new SongListHolder(this.parent, view);
    }
}
