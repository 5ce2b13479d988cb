/*
 * Holds the views of one music row and styles them from the fragment's skin once, when the holder
 * is created. A tap on the menu button opens a menu for this track within the fragment's set, and
 * a tap anywhere else on the row plays the track in that set. The music field is filled in by the
 * adapter on each bind, so clicks always use the track bound most recently. The row background
 * changes while the row is being dragged.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		ItemStateListener {
	final MusicListFragment fragment;
	ImageView albumView, menuButton;
	TextView titleView, artistView;
	View splitter, stateView;
	Music music;

	public MusicItemHolder(MusicListFragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;
		albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleView = (TextView) itemView.findViewById(R.id.music_item_title);
		artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
		splitter = itemView.findViewById(R.id.music_item_splite);
		stateView = itemView.findViewById(R.id.music_item_state);

		menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu
				: R.drawable.ic_item_menu_w);
		// The divider view may be missing from the row layout, so it is the only view checked for
		// null.
		if (null != splitter) {
			splitter.setBackgroundColor(fragment.skin.getDividerColor());
		}
		stateView.setBackgroundColor(fragment.skin.themeColor);
		// The row and the menu button, which is wired in onBindViewHolder, share this listener.
		// onClick tells them apart by comparing the clicked view.
		this.itemView.setOnClickListener(this);
		ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
	}

	@Override
	public final void onClick(View view) {
		if (view == menuButton) {
			MusicMenuFragment.newInstance(music, fragment.musicSet).show(
					fragment.getFragmentManager(), null);
			return;
		}
		// Any click that is not on the menu button starts playback of this row's track, within the
		// fragment's set.
		MusicPlayService.play(fragment.activity, fragment.musicSet, music);
	}

	@Override
	public final void onItemSelected() {
		// Fixed background while the item is selected. onItemReleased restores the skin's item
		// background.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onItemReleased() {
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

}
