/*
 * Lists the play queue for PlayQueueFragment by reading the fragment's musicList and currentMusic
 * fields on each call, so the fragment only has to reassign them and call notifyDataSetChanged.
 * Rows are recycled through a ViewHolder kept in the view tag. The row whose song equals the
 * current track is drawn in the theme colour. Each row's remove button is rebound to that row's
 * song on every bind.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.prisario.music.entity.Music;

final class PlayQueueAdapter extends BaseAdapter {
    final PlayQueueFragment fragment;
    private LayoutInflater inflater;
    private int normalColor;
    /**
     * Used for the artist text of rows that are not the current song.
     */
    private int highlightColor;

    public PlayQueueAdapter(PlayQueueFragment playQueueFragment) {
        this.fragment = playQueueFragment;
        this.inflater = LayoutInflater.from(playQueueFragment.activity);
        this.normalColor = 0xFF3D3D3D;
        this.highlightColor = 0xFF7E7B83;
    }

    private Music getMusic(int position) {
        return (Music) this.fragment.musicList.get(position);
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before the queue list is
        // set.
        return this.fragment.musicList != null ? this.fragment.musicList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is passed in. Otherwise the
        // holder stored in the tag is reused.
        if (view == null) {
            view = this.inflater.inflate(R.layout.notification_template_big_media_narrow, null);
            viewHolder = new ViewHolder(this);
            viewHolder.titleView = (TextView) view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.current_list_music_title);
            viewHolder.artistView = (TextView) view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.current_list_music_artist);
            viewHolder.removeView = view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.current_list_remove);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Music music = getMusic(position);
        // Every row whose song equals currentMusic is coloured, and all others are reset. The
        // reset is needed because a recycled row may still carry the theme colour from an earlier
        // bind.
        if (this.fragment.currentMusic == null || !this.fragment.currentMusic.equals(music)) {
            viewHolder.titleView.setTextColor(this.normalColor);
            viewHolder.artistView.setTextColor(this.highlightColor);
        } else {
            viewHolder.titleView.setTextColor(this.fragment.theme.themeColor);
            viewHolder.artistView.setTextColor(this.fragment.theme.themeColor);
        }
        viewHolder.titleView.setText(music.getTitle());
        viewHolder.artistView.setText(" - " + music.getArtist());
        // A new listener is built on every bind because a recycled row now shows a different song.
        // Keeping the old listener would remove the previous song.
        viewHolder.removeView.setOnClickListener(new RemoveListener(this, music));
        return view;
    }
}
