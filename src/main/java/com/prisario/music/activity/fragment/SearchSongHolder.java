/*
 * Binds one search result row to a song and handles its taps. The constructor styles the row once
 * from the parent's skin. A tap on the menu icon opens the song's menu, and a tap anywhere else on
 * the row hides the keyboard and plays the song. The song and the menu listener are set again on
 * each bind by SearchAdapter.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseHolder;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SearchSongHolder extends BaseHolder implements View.OnClickListener {
    ImageView albumImage;
    TextView artistView;
    ImageView menuButton;
    final SearchFragment parent;
    View splitter;
    View stateView;
    Music song;
    TextView titleView;

    public SearchSongHolder(SearchFragment parent, View itemView) {
        super(itemView);
        this.parent = parent;
        albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        splitter = itemView.findViewById(R.id.music_item_splite);
        stateView = itemView.findViewById(R.id.music_item_state);
        // The skin is read only here, so the icon, divider, state colour and background keep the
        // skin that was current when the holder was made.
        menuButton.setImageResource(parent.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (splitter != null) {
            splitter.setBackgroundColor(parent.skin.getDividerColor());
        }
        stateView.setBackgroundColor(parent.skin.themeColor);
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, parent.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // The row and the menu button share this listener, and the clicked view tells them apart.
        if (view == menuButton) {
            MusicMenuFragment.newInstance(song, parent.currentSet).show(parent.getFragmentManager(), null);
            return;
        }
        // The keyboard is hidden before playback starts, so the playing screen is not covered.
        parent.inputManager.hideSoftInputFromWindow(parent.searchEditText.getWindowToken(), 0);
        // Plays within currentSet, so the queue is the whole set rather than just the filtered
        // results.
        MusicPlayService.play(parent.activity, parent.currentSet, song);
    }
}
