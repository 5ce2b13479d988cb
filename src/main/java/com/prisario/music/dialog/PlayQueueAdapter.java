package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.prisario.music.entity.Music;

/**
 * Rows read the fragment's musicList and currentMusic directly. The fragment must update those
 * fields before calling notifyDataSetChanged.
 */
final class PlayQueueAdapter extends BaseAdapter {
    final PlayQueueFragment fragment;
    private LayoutInflater inflater;
    private int normalColor;
    private int highlightColor;

    public PlayQueueAdapter(PlayQueueFragment playQueueFragment) {
        this.fragment = playQueueFragment;
        this.inflater = LayoutInflater.from(playQueueFragment.activity);
        // Packed ARGB text colors. They are negative because the alpha byte is set.
        this.normalColor = -12763843;
        this.highlightColor = -8488061;
    }

    private Music getMusic(int i) {
        return (Music) this.fragment.musicList.get(i);
    }

    @Override
    public final int getCount() {
        // A null queue shows zero rows.
        return this.fragment.musicList != null ? this.fragment.musicList.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return getMusic(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows keep their child views in the tag, so findViewById runs only for new rows.
        if (view == null) {
            view = this.inflater.inflate(R.layout.notification_template_big_media_narrow, null);
            ViewHolder viewHolder2 = new ViewHolder(this);
            viewHolder2.titleView = (TextView) view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.current_list_music_title);
            viewHolder2.artistView = (TextView) view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.current_list_music_artist);
            viewHolder2.removeView = view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.current_list_remove);
            view.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Music music = getMusic(i);
        // Colors are set on every bind, because a recycled row may last have shown the current
        // song. The current song uses the theme accent on both lines. Other rows use normalColor
        // for the title and highlightColor for the artist.
        if (this.fragment.currentMusic == null || !this.fragment.currentMusic.equals(music)) {
            viewHolder.titleView.setTextColor(this.normalColor);
            viewHolder.artistView.setTextColor(this.highlightColor);
        } else {
            viewHolder.titleView.setTextColor(this.fragment.theme.themeColor);
            viewHolder.artistView.setTextColor(this.fragment.theme.themeColor);
        }
        viewHolder.titleView.setText(music.getTitle());
        // The artist text carries a " - " prefix, so it reads as a suffix to the title.
        viewHolder.artistView.setText(new StringBuilder(" - ").append(music.getArtist()).toString());
        // A new listener is attached on every bind, so a recycled row removes the song it now
        // shows.
        viewHolder.removeView.setOnClickListener(new RemoveListener(this, music));
        return view;
    }
}
