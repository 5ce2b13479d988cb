/*
 * Binds songs into SelectableSongHolder rows. Each row reads the owning fragment's existingList
 * and selectedList at bind time, so a change to those lists shows on a row only when that row is
 * bound again. The song is stored on the holder so the holder can act on the right item.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Songs to pick for a playlist; songs already in it show checked and disabled. */
final class SelectListAdapter extends BaseRecycleAdapter {
    private final AddToListFragment fragment;
    private final LayoutInflater inflater;
    /**
     * Package-visible and kept as passed, not copied. It is replaced wholesale by setItems.
     */
    List<Music> items;

    SelectListAdapter(AddToListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    void setItems(List<Music> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseHolder onCreateViewHolder() {
        return new SelectableSongHolder(fragment, inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, int position) {
        SelectableSongHolder holder = (SelectableSongHolder) baseHolder;
        Music music = items.get(position);
        holder.song = music;
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        AlbumArtLoader.load(holder.albumImage, music, fragment.skin.getDefaultCover(1, false));
        // Membership uses contains, so it depends on how Music defines equality.
        boolean existing = fragment.existingList.contains(music);
        // A song already in the playlist reads as checked whatever selectedList holds. Any other
        // song reads as checked only when it is in selectedList.
        holder.checkBox.setSelected(existing || fragment.selectedList.contains(music));
        // Rows for songs already in the playlist are disabled. All others are re-enabled, which
        // matters because holders are reused.
        holder.itemView.setEnabled(!existing);
    }
}
