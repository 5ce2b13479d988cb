/*
 * Builds the overflow menu for one song set on top of SetMoreMenuPopup, using the inherited
 * activity, popupWindow, anchorView and createArrowIcon. createContentView attaches this listener
 * to the menu rows and shows either "add songs" or "sort by", depending on the set id. onClick
 * dismisses the popup (the sort row in landscape is the exception) and then opens a screen, starts
 * a playback action, shows the exit dialog or opens the nested sort popup.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.dialog.DialogUtil;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class MoreMenuPopup extends SetMoreMenuPopup implements
		View.OnClickListener {

	private MusicSet musicSet;

	public MoreMenuPopup(Activity activity, MusicSet musicSet) {
		super(activity, 0);
		this.musicSet = musicSet;
	}

	@Override
	protected View createContentView(Activity activity) {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popup_music_more, null);
		contentView.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
		contentView.findViewById(R.id.more_equalizer).setOnClickListener(this);
		contentView.findViewById(R.id.more_setting).setOnClickListener(this);
		contentView.findViewById(R.id.more_exit).setOnClickListener(this);
		contentView.findViewById(R.id.more_betch_edit).setOnClickListener(this);
		TextView sortMusic = (TextView) contentView
				.findViewById(R.id.more_sort_by);
		TextView addSongs = (TextView) contentView
				.findViewById(R.id.more_add_songs);
		// Sets with a positive id get the "add songs" row and no sort row; any other id, such as
		// -2, gets a sort row with an arrow icon instead.
		if (musicSet.getId() > 0) {
			addSongs.setOnClickListener(this);
			sortMusic.setVisibility(View.GONE);
		} else {
			addSongs.setVisibility(View.GONE);
			sortMusic.setCompoundDrawables(null, null, createArrowIcon(), null);
			sortMusic.setOnClickListener(this);
		}
		return contentView;
	}

	// 响应窗口监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_sort_by:
			// In portrait the menu closes before the sort popup opens; in landscape it stays open,
			// and the sort popup is placed using anchorView.
			if (!ScreenUtil.isLandscape(activity)) {
				popupWindow.dismiss();
			}
			new SortMusicPopup(activity).showPopup(v, anchorView);
			break;
		case R.id.more_add_songs:
			popupWindow.dismiss();
			// The cast assumes the host activity is a MainActivity and throws ClassCastException
			// otherwise.
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.showFragment(AddToListFragment.newInstance(musicSet));
			break;
		case R.id.more_shuffle_all: // add random all songs
			popupWindow.dismiss();
			if (musicSet != null) {
				// A set other than the one in the play queue starts playing through play(activity,
				// musicSet, null); the current set instead moves to a random next track.
				if (!musicSet.equals(MyApplication.instance.getPlayQueue().getSet())) {
					MusicPlayService.play(activity, musicSet, null);
				} else {
					MusicPlayService.sendAction(activity, "music_action_next_with_random");
				}
			}
			break;
		case R.id.more_equalizer:
			Intent it = new Intent(activity, ActivityEqualizer.class);
			popupWindow.dismiss();
			activity.startActivity(it);
			break;
		case R.id.more_setting:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.more_exit:
			popupWindow.dismiss();
			// The exit confirmation goes through DialogUtil, with a MoreMenuExitListener that
			// holds this popup.
			DialogUtil.showExitDialog(activity, 
							new MoreMenuExitListener(this));
			break;

		case R.id.more_betch_edit:
			popupWindow.dismiss();
			Intent intent = new Intent(activity, ActivityEdit.class);
			// Puts the MusicSet into the intent as the "set" extra for ActivityEdit.
			intent.putExtra("set", musicSet);
			activity.startActivity(intent);

			break;

		}

	}
}
