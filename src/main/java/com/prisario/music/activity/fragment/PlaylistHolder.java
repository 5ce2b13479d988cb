/*
 * Holds one user playlist row. Its constructor finds the child views and styles them once from the
 * owner's skin. A menu tap opens PlayListMenuFragment for the row's MusicSet, and any other tap on
 * the row opens that set in MusicListFragment. The owner's adapter sets the musicSet field.
 * onItemSelected and onItemReleased switch the background during a drag.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.PlayListMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * One user playlist row.
 */
final class PlaylistHolder extends BaseHolder implements View.OnClickListener, ItemStateListener {
    ImageView albumView;
    final PlaylistFragment owner;
    /**
     * Both click targets act on this set, so it must be set before the row can be tapped.
     */
    MusicSet musicSet;
    View splitView;
    TextView titleView;
    ImageView menuView;
    TextView artistView;

    public PlaylistHolder(PlaylistFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        this.itemView.setOnClickListener(this);
        // Colors and icons come from the skin at creation time; applySkin in the fragment does not
        // restyle rows that already exist.
        ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
        this.menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider is optional in the row layout and is colored only when found.
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }
        this.titleView.setTextColor(fragment.skin.getTextColor());
        this.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuView) {
            PlayListMenuFragment.newInstance(this.musicSet).show(this.owner.getFragmentManager(), null);
        } else {
            ((MainActivity) this.owner.activity).showFragment(MusicListFragment.newInstance(this.musicSet));
        }
    }

    @Override
    public final void onItemSelected() {
        // A translucent grey marks the row while it is dragged; onItemReleased puts back the
        // skin's item background.
        this.itemView.setBackgroundColor(0xCCCCCCCC);
    }

    @Override
    public final void onItemReleased() {
        ViewUtil.setBackground(this.itemView, this.owner.skin.getItemBackground());
    }
}
