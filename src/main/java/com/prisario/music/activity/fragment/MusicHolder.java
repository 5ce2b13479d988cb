/*
 * Holds the views of one music set row in MainFragment's list and reacts to taps and drag state.
 * Clicks are wired only when the owner's target is 0. The menu button then opens
 * PlayListMenuFragment for musicSet, and any other tap on the row opens MusicListFragment for it.
 * musicSet is assigned from outside this class before clicks use it.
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

final class MusicHolder extends BaseHolder
		implements View.OnClickListener, ItemStateListener {
	ImageView albumView;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;
	View dividerView;
	MusicSet musicSet;
	final MainFragment owner;

	public MusicHolder(MainFragment f, View itemView) {
		super(itemView);
		owner = f;
		albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleView = (TextView) itemView.findViewById(R.id.music_item_title);
		artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
		dividerView = itemView.findViewById(R.id.music_item_splite);
		if (owner.target == 0) {
		itemView.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == menuButton) {
			PlayListMenuFragment.newInstance(musicSet).show(owner.getFragmentManager(), null);
		} else {
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(musicSet));
		}
	}

	@Override
	public void onItemSelected() {
		// While dragged the row shows a fixed translucent color. onItemReleased restores the
		// owner's current skin background, so the row follows any later applySkin.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public void onItemReleased() {
		ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
	}

}
