/*
 * Binds the play queue's song list to now-playing rows and handles drag reordering.
 * onBindViewHolder marks the row at the queue's current index in the skin's theme color with a
 * playing state view. onItemMove swaps the local list and asks MusicPlayService to swap the same
 * positions in the queue, then rewrites the owner's "title(position/count)" label. The list is the
 * same one NowPlayingFragment passes in from the play queue.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class NowPlayingAdapter extends BaseRecycleAdapter implements ItemMoveListener {
    final NowPlayingFragment owner;
    /**
     * Raw list of Music, replaced in full by setSongs; it is null until the first setSongs call.
     */
    private List songs;
    private LayoutInflater inflater;

    public NowPlayingAdapter(NowPlayingFragment fragment, LayoutInflater layoutInflater) {
        this.owner = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final void onBindViewHolder(BaseHolder holder, int position) {
        NowPlayingHolder nowPlayingHolder = (NowPlayingHolder) holder;
        Music music = (Music) this.songs.get(position);
        nowPlayingHolder.song = music;
        nowPlayingHolder.titleView.setText(music.getTitle());
        nowPlayingHolder.artistView.setText(music.getArtist());
        // The row is highlighted by its position, not by song equality, so it follows the queue's
        // current index.
        if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            nowPlayingHolder.titleView.setTextColor(this.owner.skin.themeColor);
            nowPlayingHolder.artistView.setTextColor(this.owner.skin.themeColor);
            nowPlayingHolder.stateView.setPlaying(true);
            return;
        }
        nowPlayingHolder.titleView.setTextColor(this.owner.skin.getTextColor());
        nowPlayingHolder.artistView.setTextColor(this.owner.skin.getSecondaryTextColor());
        nowPlayingHolder.stateView.setPlaying(false);
    }

    public final void setSongs(List list) {
        this.songs = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Only the upper bounds are checked. The local swap and the service swap use the same two
        // positions, so the list and the queue stay in the same order.
        if (this.songs != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(this.songs, fromPosition, toPosition);
            MusicPlayService.swapQueueItems(this.owner.activity, fromPosition, toPosition);
            // The position is recomputed from where the current song now sits. With the current
            // song moved to index 2 of 5, the label reads title + "(3/5)". If the song is not
            // found, indexOf gives -1 and the label shows 0.
            this.owner.countText.setText(this.owner.title + "("
                    + (this.songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/"
                    + this.owner.adapter.getItemCount() + ")");
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the recycler shows no rows before setSongs is called.
        return this.songs != null ? this.songs.size() : 0;
    }

    @Override
    public final BaseHolder onCreateViewHolder() {
        View view = this.inflater.inflate(R.layout.fragment_play_list_item, null);
        return new NowPlayingHolder(this.owner, view);
    }
}
