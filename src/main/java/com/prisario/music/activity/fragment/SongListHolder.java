/*
 * Binds one music set row or grid cell and handles its taps. The constructor styles the item from
 * the parent's skin, and SongListAdapter sets musicSet and the menu listener on each bind. A menu
 * tap opens the set's menu; any other tap opens ArtistFragment for a set with id -4, or
 * MusicListFragment for any other set.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.PlayListMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseHolder;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SongListHolder extends BaseHolder implements View.OnClickListener {
    ImageView albumImage;
    ImageView menuButton;
    final SongListFragment parent;
    View bottomBar;
    View splitter;
    TextView artistView, titleView;
    MusicSet musicSet;

    public SongListHolder(SongListFragment songListFragment, View itemView) {
        super(itemView);
        this.parent = songListFragment;
        this.albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        this.artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        this.splitter = itemView.findViewById(R.id.music_item_splite);
        bottomBar = itemView.findViewById(R.id.bottom);
        this.menuButton.setImageResource(songListFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The grid and list layouts differ, so the bottom bar and divider may be absent and are
        // styled only when present.
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(songListFragment.skin.getBottomBarColor());
        }
        if (this.splitter != null) {
            this.splitter.setBackgroundColor(songListFragment.skin.getDividerColor());
        }
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, songListFragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // The menu button and the row share this listener. For a row tap, id -4 matches the
        // default id that ArtistFragment gives its own set, so such a set opens an artist page,
        // while every other set opens its song list.
        if (view == this.menuButton) {
            PlayListMenuFragment.newInstance(this.musicSet).show(parent.getFragmentManager(), null);
        } else if (this.musicSet.getId() == -4) {
            ((MainActivity) this.parent.activity).showFragment(ArtistFragment.newInstance(this.musicSet));
        } else {
            ((MainActivity) this.parent.activity).showFragment(MusicListFragment.newInstance(this.musicSet));
        }
    }
}
