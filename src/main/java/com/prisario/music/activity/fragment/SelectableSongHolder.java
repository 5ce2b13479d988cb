/*
 * Binds one song row in AddToListFragment's selection list. A tap anywhere on the row toggles the
 * row's check image and adds the song to, or removes it from, the parent's selectedList, then asks
 * the parent to refresh its count. Colours, background and the check image come from the parent's
 * skin when the holder is created.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseHolder;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SelectableSongHolder extends BaseHolder implements View.OnClickListener {
    ImageView albumImage;
    TextView artistView;
    ImageView checkBox;
    final AddToListFragment parent;
    View splitter;
    Music song;
    TextView titleView;

    public SelectableSongHolder(AddToListFragment parent, View itemView) {
        super(itemView);
        this.parent = parent;
        albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        // The menu image slot of the shared song row layout is reused as the check image.
        checkBox = (ImageView) itemView.findViewById(R.id.music_item_menu);
        // Here it is a check mark, not a button: the layout's "More" label does not apply.
        itemView.findViewById(R.id.music_item_menu_label).setVisibility(View.GONE);
        titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        splitter = itemView.findViewById(R.id.music_item_splite);
        if (splitter != null) {
            splitter.setBackgroundColor(parent.skin.getDividerColor());
        }
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, parent.skin.getItemBackground());
        titleView.setTextColor(parent.skin.getTextColor());
        artistView.setTextColor(parent.skin.getSecondaryTextColor());
        checkBox.setImageDrawable(parent.skin.getMenuIcon(parent.activity));
    }

    @Override
    public final void onClick(View view) {
        // The view's selected state is the record of whether this row is checked; the list change
        // below follows from it.
        checkBox.setSelected(!checkBox.isSelected());
        if (checkBox.isSelected()) {
            parent.selectedList.add(song);
        } else {
            // Unchecking removes the song by equality from selectedList.
            parent.selectedList.remove(song);
        }
        // Called after each toggle, so the parent's count follows every change to selectedList.
        parent.updateCount();
    }
}
