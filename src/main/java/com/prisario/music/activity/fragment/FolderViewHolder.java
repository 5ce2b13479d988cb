/*
 * Wraps one folder row and routes its taps. The constructor styles the row once from
 * FolderFragment's skin as it is at that moment: menu icon, divider, text colors and item
 * background. FolderAdapter fills in the content and musicSet on each bind. A tap on the menu
 * button opens a PlayListMenuFragment for the folder, and a tap anywhere else on the row opens a
 * MusicListFragment for it.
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

final class FolderViewHolder extends BaseHolder implements View.OnClickListener {
    final FolderFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    TextView descriptionText;
    View splitLine;
    MusicSet musicSet;

    public FolderViewHolder(FolderFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleText = (TextView) view.findViewById(R.id.music_item_title);
        this.artistText = (TextView) view.findViewById(R.id.music_item_artist);
        this.descriptionText = (TextView) view.findViewById(R.id.music_item_des);
        this.splitLine = view.findViewById(R.id.music_item_splite);
        // Light themes use ic_item_menu, and other themes use ic_item_menu_w.
        menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);
        // The divider is optional in the row layout, hence the null check.
        if (splitLine != null) {
            splitLine.setBackgroundColor(fragment.skin.getDividerColor());
        }
        titleText.setTextColor(fragment.skin.getTextColor());
        artistText.setTextColor(fragment.skin.getSecondaryTextColor());
        descriptionText.setTextColor(fragment.skin.getSecondaryTextColor());
        // Only the row gets its listener here. The menu button's listener is set by FolderAdapter
        // on each bind, and both taps arrive in onClick.
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View v) {
        // Comparing the views tells the menu button from the row, since both share this listener.
        if (v == menuButton) {
            // musicSet is assigned on bind, so it is null if a click arrives before the first bind.
            PlayListMenuFragment.newInstance(musicSet).show(fragment.getFragmentManager(), null);
        } else {
            ((MainActivity) fragment.activity).showFragment(MusicListFragment.newInstance(musicSet));
        }
    }
}
