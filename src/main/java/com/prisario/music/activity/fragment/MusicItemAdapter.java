/*
 * Binds a list of Music entries to RecyclerView rows and highlights the row of the track being
 * played when this list's set is the one the play queue is using. The owning MusicListFragment
 * supplies the skin colors, the isCurrentSet flag and the list through setMusics. selectMusic
 * turns a Music into a row index, and only the old and new rows are rebound. A drag swaps entries
 * in the stored list, then queues a copy of it for ListSwapRunnable through UiThreadRunner.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.UiThreadRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class MusicItemAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private LayoutInflater inflater;

    final MusicListFragment fragment;
    private List musics;

    public MusicItemAdapter(MusicListFragment fragment, LayoutInflater inflater) {
        super();
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        // Before setMusics is called the list is null, and that counts as zero rows.
        return musics != null ? musics.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_music_list_item, null);
        return new MusicItemHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MusicItemHolder holder = (MusicItemHolder) viewHolder;
        Music music = (Music) musics.get(position);

        AlbumArtLoader.load(holder.albumView, music, fragment.skin.getDefaultCover(-1, false));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Holders are recycled, so both branches set colors and the state marker. A row bound
        // earlier as selected is reset when it is reused for another position.
        if (fragment.isCurrentSet && position == selectedPosition) {
            holder.titleView.setTextColor(fragment.skin.themeColor);
            holder.artistView.setTextColor(fragment.skin.themeColor);
            holder.stateView.setVisibility(View.VISIBLE);
            // 选中的渲染颜色
        } else {
            holder.titleView.setTextColor(fragment.skin.getTextColor());
            holder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
            holder.stateView.setVisibility(View.GONE);
            // 正常需要渲染的颜色
        }
        // The holder keeps the bound track so that its click handlers act on whatever this row
        // shows now.
        holder.music = music;
        holder.menuButton.setOnClickListener(holder);
    }

    /**
     * -1 means no row is highlighted. It is also the value List.indexOf returns for a track that
     * is not in the list.
     */
    private int selectedPosition = -1;

    /**
     * Only the previous and the new rows are rebound, and any index outside 0..getItemCount()-1 is
     * skipped. For example, a change from 3 to 5 refreshes rows 3 and 5, and a change from 3 to -1
     * refreshes only row 3.
     */
    private void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            int prevIndex = selectedPosition;
            selectedPosition = position;
            if (prevIndex >= 0 && prevIndex < getItemCount()) {
                notifyItemChanged(prevIndex);
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }
    }

    public void selectMusic(Music music) {
        if (musics == null) {
            setSelectedPosition(-1);
        } else {
            // indexOf compares with equals. A track that is not in this list gives -1, which
            // clears the highlight.
            setSelectedPosition(musics.indexOf(music));
        }
    }

    /**
     * The list is kept by reference, so the swaps in onItemMove change the caller's list too.
     */
    public void setMusics(List musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (musics != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            // Only the two entries trade places. For example, moving row 2 to row 3 leaves
            // [a,b,c,d] as [a,b,d,c].
            Collections.swap(musics, fromPosition, toPosition);
            // A snapshot goes to the queued runnable, so later drags do not change the order it
            // receives.
            ArrayList<Music> list = new ArrayList<Music>(musics);
            UiThreadRunner.execute(new ListSwapRunnable(this, list));
        }
    }

}
