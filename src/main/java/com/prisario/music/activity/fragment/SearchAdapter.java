/*
 * Holds every song from the search fragment's load and shows only those whose lowercased title or
 * artist contains the current query. setSongs replaces the full list and runs the last query
 * again, and applyFilter rebuilds the visible list and shows or hides the parent's cancel button.
 * Rows are bound from the visible list and styled with the parent's skin.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.RingtoneUtil;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SearchAdapter extends BaseRecycleAdapter {
    /**
     * allSongs is the full result and filteredSongs is what the list shows; both are final, so
     * only their contents change.
     */
    private final List allSongs = new ArrayList();
    private final List filteredSongs = new ArrayList();
    private LayoutInflater inflater;
    final SearchFragment parent;
    /**
     * Kept so that setSongs can run the same filter again over new data.
     */
    private String query;

    public SearchAdapter(SearchFragment parent, LayoutInflater inflater) {
        this.parent = parent;
        this.inflater = inflater;
    }

    /**
     * The query is matched as given; SearchFragment passes it already trimmed and lowercased. For
     * example, "love" matches the title "Lovely Day". The method touches parent.cancelButton, so
     * it must not run before the parent's onCreateView.
     */
    public final void applyFilter(String query) {
        this.query = query;
        filteredSongs.clear();
        if (RingtoneUtil.isEmpty(query)) {
            parent.cancelButton.setVisibility(View.GONE);
            filteredSongs.addAll(allSongs);
        } else {
            parent.cancelButton.setVisibility(View.VISIBLE);
            for (Iterator it = allSongs.iterator(); it.hasNext(); ) {
                Music music = (Music) it.next();
                // A song is added at most once, even when both its title and its artist match.
                if (music.getTitle().toLowerCase().contains(query) || music.getArtist().toLowerCase().contains(query)) {
                    filteredSongs.add(music);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(BaseHolder holder, int position) {
        SearchSongHolder viewHolder = (SearchSongHolder) holder;
        Music music = (Music) filteredSongs.get(position);
        // The default cover is looked up with -1 and list mode, since search rows are never shown
        // as a grid.
        AlbumArtLoader.load(viewHolder.albumImage, music, parent.skin.getDefaultCover(-1, false));
        viewHolder.titleView.setText(music.getTitle());
        viewHolder.artistView.setText(music.getArtist());
        viewHolder.titleView.setTextColor(parent.skin.getTextColor());
        viewHolder.artistView.setTextColor(parent.skin.getSecondaryTextColor());
        viewHolder.stateView.setVisibility(View.GONE);
        viewHolder.song = music;
        viewHolder.menuButton.setOnClickListener(viewHolder);
    }

    /**
     * The incoming list's contents are copied in, so later changes to the caller's list do not
     * reach the adapter.
     */
    public final void setSongs(List songs) {
        allSongs.clear();
        allSongs.addAll(songs);
        applyFilter(this.query);
    }

    @Override
    public final int getItemCount() {
        return this.filteredSongs != null ? this.filteredSongs.size() : 0;
    }

    @Override
    public final BaseHolder onCreateViewHolder() {
        //new search list item view
        View view = inflater.inflate(R.layout.fragment_music_list_item, null);
        return new SearchSongHolder(parent, view);
    }
}
