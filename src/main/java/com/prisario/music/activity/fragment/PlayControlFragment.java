/*
 * Drives the play screen's controls: a seek bar with elapsed and total times; mode, previous,
 * play/pause, next, equalizer and favourite buttons; add, share, detail and remove actions for the
 * current track; and a spectrum visualizer over a bottom-to-top gradient. Most buttons send a
 * named action through MusicPlayService. The equalizer screen, the share chooser and the add,
 * detail and remove dialogs are opened directly instead. Playback callbacks update the views from
 * the play queue and the database. Every view is looked up in onCreateView, so these callbacks
 * depend on it having run first. The EqualizerSpectrum follows the fragment lifecycle: enabled on
 * resume, disabled on pause, released on destroy.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.equalizer.EqualizerSpectrum;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.ProgressListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeFormatUtil;
import com.lb.library.ViewUtil;

import java.io.File;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * 音乐播放界面控制
 */
public class PlayControlFragment extends BaseFragment implements View.OnClickListener, ProgressListener {
	// 时间
	private TextView totalTimeView, currentTimeView;
	// 进度条
	private SeekBar progressBar;
	// 按钮
	private ImageView modeButton, playPauseButton, nextButton, previousButton,
		equalizerButton, favouriteButton;

	private VisualizerView visualizer;
	/**
	 * The spectrum is enabled in onResume(), disabled in onPause() and released in onDestroy(), each before the super
	 * call.
	 */
	private EqualizerSpectrum spectrum;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_play_control, null);
		visualizer = (VisualizerView) rootView
				.findViewById(R.id.music_play_visualizer);
		// The play queue's spectrum type decides which EqualizerSpectrum is built. The visualizer
		// draws with it, and the lifecycle methods switch it on and off.
		int spectrumType = MyApplication.instance.getPlayQueue().getSpectrumType();
		visualizer.setSpectrum(spectrum = new EqualizerSpectrum(spectrumType));

		currentTimeView = (TextView) rootView.findViewById(R.id.music_play_curr_time);
		totalTimeView = (TextView) rootView.findViewById(R.id.music_play_total_time);

		progressBar = (SeekBar) rootView.findViewById(R.id.music_play_progress);
		// Seek bar changes come back through onProgressChanged, which forwards only those made by
		// the user.
		progressBar.setProgressListener(this);

		modeButton = (ImageView) rootView.findViewById(R.id.music_play_control_model);
		playPauseButton = (ImageView) rootView.findViewById(R.id.music_play_control_play_pause);
		nextButton = (ImageView) rootView.findViewById(R.id.music_play_control_next);
		previousButton = (ImageView) rootView.findViewById(R.id.music_play_control_previous);
		equalizerButton = (ImageView) rootView.findViewById(R.id.music_play_control_equalizer);
		favouriteButton = (ImageView) rootView.findViewById(R.id.music_play_control_favourite);

		modeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		equalizerButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);

		rootView.findViewById(R.id.music_play_control_add).setOnClickListener(
				this);
		rootView.findViewById(R.id.music_play_control_share).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_control_remove).setOnClickListener(this);

		Orientation orientation = Orientation.BOTTOM_TOP;
		int[] colors = {0xcc000000, 0x00000000};
		ViewUtil.setBackground(rootView, new GradientDrawable(orientation, colors));
		// The play state, skin colors and mode icon are applied once here, so the controls show
		// current values before the first change callback arrives.
		updatePlayState(MyApplication.instance.getPlayQueue().isPlaying());
		applySkin();
		onPlayModeChanged();
		return rootView;
	}

	@Override
	public final void onResume() {
		spectrum.setEnabled(true);
		super.onResume();
	}

	@Override
	public final void onPause() {
		spectrum.setEnabled(false);
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		spectrum.release();
		super.onDestroy();
	}

	@Override
	public final void onMusicChanged(Music newMusic) {
		// A null track is ignored, and the previous time, progress and favourite state stay on
		// screen.
		if (newMusic != null) {
			// The maximum is set before the position so that the queue's current position is
			// placed against this track's duration. The same value is formatted as the total time.
			progressBar.setMax(newMusic.getDuration());
			updateProgress(MyApplication.instance.getPlayQueue().getCurrentPosition());
			totalTimeView.setText(TimeFormatUtil.formatTime(newMusic.getDuration()));
			// The favourite state is read from the database by track id on every track change, so
			// favouriting elsewhere shows up on the next change.
			favouriteButton.setSelected(MusicDatabase.getInstance().isFavourite(newMusic.getId()));
		}
	}

	@Override
	public final void onProgressChanged(int progress, boolean fromUser) {
		// Changes not flagged fromUser send nothing. Changes flagged fromUser send the new
		// progress value as a seek action.
		if (fromUser)
			MusicPlayService.sendIntAction(activity, "music_action_seek", progress);
	}

	@Override
	public final void onPlayModeChanged() {
		// The icon resource comes from the current play mode itself, so each mode brings its own
		// icon.
		int modeIconRes = MyApplication.instance.getPlayQueue().getPlayMode().getIconRes();
		modeButton.setImageResource(modeIconRes);
	}
	
	@Override
	public final void updatePlayState(boolean playing) {
		// The selected state stands for playing: true while playing, false while paused or
		// stopped.
		playPauseButton.setSelected(playing);
	}
	

	@Override
	public final void updateProgress(int progressMillis) {
		progressBar.setProgress(progressMillis);
		// The same millisecond value moves the seek bar and is formatted as the elapsed time.
		currentTimeView.setText(TimeFormatUtil.formatTime(progressMillis));
	}

    /**
     * 此接口在歌曲播放的路径或者列表发生改变的时候回调
     */
	@Override
	public final void onDataChanged() {
	}

	@Override
	public final void applySkin() {
		// Colors come from the skin's play-screen config, and the visualizer takes its theme
		// color. The favourite button is not tinted.
		SkinConfig skin = MyApplication.instance.skin.getPlaySkin();
		currentTimeView.setTextColor(skin.getTextColor());
		totalTimeView.setTextColor(skin.getTextColor());
		modeButton.setColorFilter(skin.getIconColor());
		playPauseButton.setColorFilter(skin.getIconColor());
		nextButton.setColorFilter(skin.getIconColor());
		previousButton.setColorFilter(skin.getIconColor());
		equalizerButton.setColorFilter(skin.getIconColor());
		visualizer.setColor(skin.themeColor);
		progressBar.setProgressColor(skin.getProgressColor());
		progressBar.setThumbColor(skin.getIconColor());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 播放模式改变
		case R.id.music_play_control_model:
			// The action names are passed exactly as they are spelled here.
			MusicPlayService.sendAction(activity, "opraton_action_change_mode");
			break;
		// 上一曲
		case R.id.music_play_control_previous:
			MusicPlayService.sendAction(activity, "music_action_previous");
			break;
		// 开始暂停
		case R.id.music_play_control_play_pause:
			MusicPlayService.sendAction(activity, "music_action_play_pause");
			break;
		// 下一曲
		case R.id.music_play_control_next:
			MusicPlayService.sendAction(activity, "music_action_next");
			break;
		// 设置均衡器
		case R.id.music_play_control_equalizer:
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		// 改变收藏
		case R.id.music_play_control_favourite:
			Music favouriteMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
			// Favourite, add, share, detail and remove all skip a current track whose id is 0.
			if (favouriteMusic.getId() != 0) {
				MusicPlayService.sendMusicAction(activity, "opraton_action_change_favourite",
						favouriteMusic);
			}
			break;
		// 添加到我的歌单
		case R.id.music_play_control_add:
			Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				AddToDialog.newInstance(music).show(getFragmentManager(), null);
			}
			break;
		// 分享音乐
		case R.id.music_play_control_share:
			Music shareMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (shareMusic.getId() != 0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(shareMusic.getPath())));
				intent.setType("audio/*");
				startActivity(Intent.createChooser(intent,
						getString(R.string.dlg_share_music)));
			}
			break;
		// 格式信息
		case R.id.music_play_control_detail:
			Music detailMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (detailMusic.getId() != 0) {
				MusicDetailDialog.newInstance(detailMusic).show(getFragmentManager(), null);
			}

			break;
		// 删除
		case R.id.music_play_control_remove:
			Music removeMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (removeMusic.getId() != 0) {
				// Removal opens a confirmation dialog first and does not delete directly from
				// here.
				ConfirmDialogFragment.newMusicInstance(removeMusic).show(getFragmentManager(),
						null);
			}
			break;
		}
	}

}
