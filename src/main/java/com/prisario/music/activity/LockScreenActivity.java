/*
 * Shows the current song and play controls over the lock screen, and closes when LockRightLayout
 * reports a swipe. It adds itself to MyApplication.instance.listeners in onCreate and removes
 * itself in onDestroy, so play-queue callbacks reach it only while it exists. Of those callbacks,
 * only song and play-state changes update the views. The buttons send actions to MusicPlayService
 * instead of calling the queue directly.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayQueueListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.lock.LockRightLayout;
import com.prisario.music.model.lock.LockSwipeListener;
import com.prisario.music.service.MusicPlayService;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class LockScreenActivity extends BaseActivity implements LockSwipeListener, PlayQueueListener, View.OnClickListener {
    private TextView titleView;
    private TextView artistView;
    private ImageView albumView;
    private ImageView playPauseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the screen appear above the keyguard and dismiss a keyguard that
        // is not secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen);
        ((LockRightLayout) findViewById(R.id.lock_root)).setListener(this);
        titleView = (TextView) findViewById(R.id.lock_title);
        artistView = (TextView) findViewById(R.id.lock_artist);
        albumView = (ImageView) findViewById(R.id.lock_album);
        playPauseView = (ImageView) findViewById(R.id.lock_play_pause);
        playPauseView.setOnClickListener(this);
        findViewById(R.id.lock_previous).setOnClickListener(this);
        findViewById(R.id.lock_next).setOnClickListener(this);
        // After registering, the current song and play state are pushed in once, so the screen is
        // filled before the first callback arrives.
        MyApplication.instance.listeners.add(this);
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
        onPlayStateChanged(MyApplication.instance.getPlayQueue().isPlaying());
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onSwipe() {
        // The isFinishing check keeps a repeated swipe report from finishing twice;
        // overridePendingTransition(0, 0) after finish removes the closing animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock_previous:
                MusicPlayService.sendAction(this, "music_action_previous");
                break;
            case R.id.lock_next:
                MusicPlayService.sendAction(this, "music_action_next");
                break;
            // Every other view with this listener, which here is only the play/pause button,
            // toggles playback.
            default:
                MusicPlayService.sendAction(this, "music_action_play_pause");
                break;
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null song leaves the previous title, artist and cover on screen.
        if (music != null) {
            titleView.setText(music.getTitle());
            artistView.setText(music.getArtist());
            // The skin's default cover is handed to AlbumArtLoader along with the song.
            AlbumArtLoader.load(albumView, music, MyApplication.instance.skin.getDefaultCover(-1, true));
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The button shows playback through its selected state rather than having its image
        // swapped here.
        playPauseView.setSelected(playing);
    }

    /**
     * The remaining callbacks have no effect on this screen.
     */
    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onInfoChanged() {
    }

    @Override
    public void onStatusChanged() {
    }

    @Override
    public void onPlayModeChanged() {
    }

    @Override
    public void onSettingsChanged() {
    }
}
