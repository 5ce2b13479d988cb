/*
 * Menu screen whose rows open the equalizer, theme, scan and settings activities, toggle desktop
 * lyrics, share the app, confirm exit or start the sleep-timer picker. The picker returns minutes
 * in "time". onActivityResult stores the end time and minutes in MusicPreferences, tells
 * MusicPlayService, and restarts SleepTimerHandler, which writes the countdown into sleepTimeText
 * once a second. onDestroy removes pending ticks so the countdown stops touching views.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.dialog.DialogUtil;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicPreferences;
import com.lb.library.ToastUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private View deskLrcButton;
	/**
	 * Package-private because SleepTimerHandler writes the countdown into it.
	 */
	TextView sleepTimeText;
	/**
	 * Built during field initialization with the no-argument Handler constructor, so it is bound
	 * to the looper of the thread creating the fragment.
	 */
	private Handler sleepHandler = new SleepTimerHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_more, null);
		content.findViewById(R.id.menu_equalizer).setOnClickListener(this);
		content.findViewById(R.id.menu_skin).setOnClickListener(this);
		content.findViewById(R.id.menu_scan).setOnClickListener(this);
		content.findViewById(R.id.menu_sleep).setOnClickListener(this);
		content.findViewById(R.id.menu_share).setOnClickListener(this);
		content.findViewById(R.id.menu_setting).setOnClickListener(this);
		content.findViewById(R.id.menu_exit).setOnClickListener(this);
		deskLrcButton = content.findViewById(R.id.menu_desk_lrc_image);
		deskLrcButton.setOnClickListener(this);
		sleepTimeText = (TextView) content.findViewById(R.id.menu_sleep_time);
		// The first tick runs at once and shows either the remaining time or the closed text.
		sleepHandler.sendEmptyMessage(0);
		return content;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a missing result intent changes nothing.
		if (resultCode == Activity.RESULT_OK && data != null) {
			int time = data.getIntExtra("time", 0);
			String msg;
			// Zero minutes clears both stored values; a running countdown then sees a negative
			// delta on its next tick, shows the closed text and stops.
			if (time == 0) {
				msg = getString(R.string.sleep_close);
				MusicPreferences.getInstance().setSleepMinutes(0);
				MusicPreferences.getInstance().setSleepEndTime(0L);
			} else {
				// The end time is written before the tick is sent so the handler reads the new
				// value; e.g. 30 minutes adds 30 * 60 * 1000 = 1,800,000 ms to the current time.
				MusicPreferences.getInstance().setSleepEndTime(
						System.currentTimeMillis() + time * 60 * 1000);
				sleepHandler.sendEmptyMessage(0);
				MusicPreferences.getInstance().setSleepMinutes(time);
				msg = getString(R.string.sleep_mode_tips, time);
			}
			ToastUtil.showText(activity, msg);
			MusicPlayService.sendIntAction(activity,
					"opraton_action_sleep", time);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The toggle is re-read from preferences on every resume.
		deskLrcButton.setSelected(MusicPreferences.getInstance().isDeskLrcEnabled());
	}

	@Override
	public final void onDestroy() {
		sleepHandler.removeMessages(0);
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		Log.d("_MyLog:","item_click");
		// Every tap, on any row, first calls Events.loadAndShowAds with "one_click".
		Events.loadAndShowAds("one_click", activity);
		switch (v.getId()) {
		case R.id.menu_skin:
			Intent skin = new Intent(activity, ActivityTheme.class);
			activity.startActivity(skin);
			break;
		case R.id.menu_equalizer:
			activity.startActivity(new Intent(activity,
					ActivityEqualizer.class));
			break;
		case R.id.menu_scan:
			activity.startActivity(new Intent(activity,
					ScanMusicActivity.class));
			break;
		case R.id.menu_sleep:
			startActivityForResult(
					new Intent(activity, ActivitySleep.class), 20);
			break;
		case R.id.menu_desk_lrc_image:
			// The button's selected state is the source of truth: it is flipped, persisted, and
			// DeskLrcService is told to update.
			boolean show = !deskLrcButton.isSelected();
			deskLrcButton.setSelected(show);
			ToastUtil.show(
					activity,
					show ? R.string.desk_lrc_show_tip
							: R.string.desk_lrc_dismiss_tip);
			MusicPreferences.getInstance().setDeskLrcEnabled(show);
			DeskLrcService.update(activity);
			break;
		case R.id.menu_share:
			String title = activity
					.getString(R.string.slidingmenu_share);
			// The share text ends with a store link built from the package name.
			String msg = activity.getString(R.string.share_message)
					+ "http://market.android.com/details?id="
					+ activity.getPackageName();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, title);
			share.putExtra(Intent.EXTRA_TEXT, msg);
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(share, title));
			break;
		case R.id.menu_setting:
			activity.startActivity(new Intent(activity,
					SettingActivity.class));
			break;
		case R.id.menu_exit:
			// ExitConfirmListener receives this fragment for when the user confirms.
			DialogUtil.showExitDialog(activity, new ExitConfirmListener(this));
			break;
		}
	}
}
