/*
 * Binds MusicSet rows into PlaylistHolder views, using the parent fragment's skin for the default
 * cover and its allSongsLabel after each count. The adapter holds the same list its caller passed
 * in and reorders it in place when a drag reports a move. Until setItems runs, the count is zero
 * and moves are ignored. Each accepted move hands a copy of the list to SaveOrderTask through
 * UiThreadRunner.execute, so the save sees the order as it stood after that move.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.UiThreadRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Adapter over MusicSet rows that can be reordered by dragging; every accepted move queues a save
 * of the whole new order.
 */
final class PlaylistAdapter extends BaseRecycleAdapter implements ItemMoveListener {

    private LayoutInflater inflater;
    /**
     * Raw list whose entries are cast to MusicSet on bind and again by SaveOrderTask, so only
     * MusicSet objects may be put in it.
     */
    private List items;
    final PlaylistFragment parent;

    public PlaylistAdapter(PlaylistFragment fragment, LayoutInflater inflater) {
        this.parent = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseHolder holder, int position) {
        PlaylistHolder albumHolder = (PlaylistHolder) holder;
        MusicSet set = (MusicSet) items.get(position);
        albumHolder.musicSet = set;
        AlbumArtLoader.load(albumHolder.albumView, set, parent.skin.getDefaultCover(2, false));
        albumHolder.titleView.setText(set.getName());
        // The label follows the count directly with nothing added between them: a count of 12 with
        // a label of " songs" shows "12 songs".
        albumHolder.artistView.setText(set.getCount() + parent.allSongsLabel);
        albumHolder.menuView.setOnClickListener(albumHolder);
        // The divider is hidden only on the first row. INVISIBLE rather than GONE keeps that row
        // the same height as the others.
        albumHolder.splitView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setItems(List items) {
        this.items = items;
        // The caller's list is kept as is, not copied, so swaps in onItemMove also reorder that
        // list.
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // A move is ignored while no list is set, or when either index is at or past the end.
        if (items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            // Collections.swap exchanges the two rows and does not shift the rows between them.
            // With rows A B C D, a move from 0 to 2 gives C B A D.
            Collections.swap(items, fromPosition, toPosition);
            // The save task gets a snapshot, so later swaps on items cannot change the order it
            // writes.
            List musicSets = new ArrayList(this.items);
            UiThreadRunner.execute(new SaveOrderTask(this, musicSets));
        }
    }

    @Override
    public final int getItemCount() {
        // Null maps to zero, so nothing is bound before setItems.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final BaseHolder onCreateViewHolder() {
        //new album fragment item view
        View view = this.inflater.inflate(R.layout.fragment_album_list_item, null);
        return new PlaylistHolder(this.parent, view);
    }
}
