/*
 * Draws the mini playback bar: title, artist, album art, a progress bar and the play/pause state.
 * The "target" argument picks one of three modes. Only mode 0 wires click listeners; the other two
 * only display. In mode 0, buttons send action strings to MusicPlayService or open
 * PlayQueueFragment. Tapping the album area plays a vibrate animation, and its end listener opens
 * MusicPlayActivity. applySkin chooses a SkinConfig per mode and keeps it in skin, and in mode 2
 * the previous value of skin feeds the next color choice.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlayQueueFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class MainControlFragment extends BaseFragment implements
		View.OnClickListener, Animation.AnimationListener {
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after every vibrate animation ends, so the player screen opens only once the shake
		// has finished.
		activity.startActivity(new Intent(activity,
				MusicPlayActivity.class));
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_play_pause:
			MusicPlayService.sendAction(activity, "music_action_play_pause");
			break;
		case R.id.main_next:
			MusicPlayService.sendAction(activity,
					"music_action_next");
			break;
		case R.id.main_list:
			PlayQueueFragment.newInstance().show(
					((BaseActivity) activity).getSupportFragmentManager(), null);
			break;
		case R.id.main_album_layout:
			// Only starts the shake; the activity is launched from onAnimationEnd.
			v.startAnimation(vibrateAnimation);
			break;
		}
	}

	private ImageView playPauseView, nextView, listView, albumView;
	private TextView titleView, artistView;
	private ProgressBar progressBar;
	private View rootView;
	private SkinConfig skin;
	private Animation vibrateAnimation;
	// 0: 主界面, 1: 主题界面, 2: 播放界面
	private int target;

	/**
	 * Only background and themeColor of the app skin are copied into a new SkinConfig, so the
	 * first mode-2 applySkin compares against a snapshot rather than the shared instance. target
	 * is reset here because newInstance sets the arguments only after construction.
	 */
	public MainControlFragment() {
		SkinConfig current = MyApplication.instance.skin;
		SkinConfig copy = new SkinConfig();
		copy.background = current.background;
		copy.themeColor = current.themeColor;
		skin = copy;
		target = 0;
	}

	public static MainControlFragment newInstance(int target) {
		MainControlFragment fragment = new MainControlFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Arguments are read here because the constructor runs before setArguments.
			target = getArguments().getInt("target", 0);
		}
		rootView = inflater.inflate(R.layout.fragment_main_control, null);
		playPauseView = (ImageView) rootView
				.findViewById(R.id.main_play_pause);
		nextView = (ImageView) rootView.findViewById(R.id.main_next);
		listView = (ImageView) rootView.findViewById(R.id.main_list);

		albumView = (ImageView) rootView.findViewById(R.id.main_music_album);
		artistView = (TextView) rootView.findViewById(R.id.main_music_artist);
		titleView = (TextView) rootView.findViewById(R.id.main_music_title);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.main_music_progress);
		vibrateAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.vibrate);
		vibrateAnimation.setAnimationListener(this);

		// Play state and progress are seeded from the play queue; title, artist and art are filled
		// in only by onMusicChanged.
		updatePlayState(MyApplication.instance.getPlayQueue().isPlaying());
		updateProgress(MyApplication.instance.getPlayQueue().getCurrentPosition());
		applySkin();

		// Modes 1 and 2 get no listeners, so the bar does not react to taps there.
		if (target == 0) {
			playPauseView.setOnClickListener(this);
			nextView.setOnClickListener(this);
			listView.setOnClickListener(this);
			rootView.findViewById(R.id.main_album_layout)
					.setOnClickListener(this);
		}

		return rootView;
	}

	@Override
	public final void onDataChanged() {
	}

	@Override
	public final void onMusicChanged(Music song) {
		// A null song leaves the previous title, artist, art and maximum in place.
		if (song != null) {
			titleView.setText(song.getTitle());
			artistView.setText(song.getArtist());
			// The maximum is the song duration, so updateProgress values must use the same unit as
			// getDuration.
			progressBar.setMax(song.getDuration());
			// The placeholder follows the application skin's light setting, not the skin this
			// fragment chose.
			AlbumArtLoader.load(albumView, song,
					MyApplication.instance.skin.isLightTheme() ? com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha :
							com.daasuu.ei.R.drawable.abc_textfield_search_default_mtrl_alpha);
		}
	}

	@Override
	public final void updateProgress(int progress) {
		progressBar.setProgress(progress);
	}

	@Override
	public final void updatePlayState(boolean playing) {
		playPauseView.setSelected(playing);
	}

	@Override
	public final void applySkin() {
		SkinConfig skinConfig = null;
		// Mode 1 uses a new config carrying only the theme-screen background.
		if (target == 1) {
				skinConfig = new SkinConfig();
				skinConfig.background = SkinManager.getThemeBackground(activity);
		} else if (target == 2) {
				skinConfig = new SkinConfig();
				skinConfig.background = SkinManager.getPlayBackground(activity);
				// A dark app skin lends its theme color directly. With a light app skin, the color
				// is worked out from the skin image when the previous skin is null or light;
				// otherwise the previous skin's themeColor is kept. Right after construction skin
				// copies the light app skin, so the first call takes the skin-image path.
				if (!MyApplication.instance.skin.isLightTheme()) {
					skinConfig.themeColor = MyApplication.instance.skin.themeColor;
				} else {
					if (skin == null || skin.isLightTheme()) {
						SkinItem skinItem = SkinManager.getSkinImage(activity);
						skinConfig.themeColor = SkinManager.getThemeColor(activity, skinItem);
					} else {
						skinConfig.themeColor = skin.themeColor;
					}
				}
		} else {
			// Mode 0 uses the shared application skin object itself.
			skinConfig = MyApplication.instance.skin;
		}
		skin = skinConfig;
		titleView.setTextColor(skin.getTextColor());
		artistView.setTextColor(skin.getSecondaryTextColor());
		rootView.setBackgroundColor(skin.getControlBackgroundColor());
		progressBar.setProgressDrawable(skin.getProgressDrawable());
		playPauseView.setColorFilter(skin.getIconColor());
		nextView.setColorFilter(skin.getIconColor());
		listView.setColorFilter(skin.getIconColor());
	}

}
