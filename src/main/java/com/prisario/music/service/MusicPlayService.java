/*
 * Background service that carries out playback commands on the shared PlayerController from
 * MyApplication. The static helpers pack an action string and extras into an intent and start the
 * service. onStartCommand dispatches it in handleAction and then restarts the progress loop, which
 * reports the position every 500 ms while music plays. A sleep timer pauses playback after a
 * delay, and it is restored on creation from the stored end time; a screen-off receiver opens the
 * lock screen while music plays. Favourite toggling, queue refresh and change notifications go
 * through MusicDatabase and MyApplication.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisario.music.activity.LockScreenActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.util.MusicSetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runs the queue actions sent by the static helpers; reports progress, sleep timer, lock screen. */
public class MusicPlayService extends Service {
    /**
     * Action names and extras shared by the helpers below and handleAction; other actions arrive
     * as literal strings through sendAction.
     */
    static final String ACTION_PLAY_SET = "music_action_play_set";
    static final String ACTION_PLAY_AT = "music_action_play_at";
    static final String ACTION_ENQUEUE = "music_action_enqueue";
    static final String ACTION_REMOVE = "music_action_remove";
    static final String ACTION_SWAP = "music_action_swap";
    static final String EXTRA_SET = "set";
    static final String EXTRA_MUSIC = "music";
    static final String EXTRA_VALUE = "value";
    static final String EXTRA_TO = "to";
    /**
     * Playlist id that toggleFavourite uses for favourites.
     */
    static final int FAVOURITE_SET_ID = 1;
    /**
     * Delay between progress reports, in milliseconds.
     */
    static final long PROGRESS_INTERVAL = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            PlayerController queue = MyApplication.instance.getPlayQueue();
            // The loop ends when playback stops; the next start command posts it again.
            if (queue.isPlaying()) {
                MyApplication.instance.notifyProgressChanged(queue.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };
    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            // Posted from onCreate or by the sleep action; it only pauses, and the queue is kept.
            MyApplication.instance.getPlayQueue().pause();
        }
    };
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while playing, so turning the screen off while paused opens no lock
            // screen.
            if (MyApplication.instance.getPlayQueue().isPlaying()) {
                Intent lock = new Intent(context, LockScreenActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context;
                // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recent apps list.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(lock);
            }
        }
    };

    public static void play(Context context, MusicSet set, Music music) {
        Intent intent = createIntent(context, ACTION_PLAY_SET);
        // Set and song travel as Serializable extras; the set's songs are queried in the service,
        // not here.
        intent.putExtra(EXTRA_SET, set);
        intent.putExtra(EXTRA_MUSIC, music);
        context.startService(intent);
    }

    public static void playAt(Context context, int index) {
        sendIntAction(context, ACTION_PLAY_AT, index);
    }

    /**
     * Accepts a Music or a MusicSet; handleAction ignores any other type.
     */
    public static void enqueue(Context context, Serializable item) {
        Intent intent = createIntent(context, ACTION_ENQUEUE);
        intent.putExtra(EXTRA_MUSIC, item);
        context.startService(intent);
    }

    public static void removeFromQueue(Context context, Music music) {
        sendMusicAction(context, ACTION_REMOVE, music);
    }

    public static void swapQueueItems(Context context, int from, int to) {
        Intent intent = createIntent(context, ACTION_SWAP);
        intent.putExtra(EXTRA_VALUE, from);
        intent.putExtra(EXTRA_TO, to);
        context.startService(intent);
    }

    public static void notifyDataChanged(Context context) {
        sendAction(context, "opraton_action_update_music_queue");
    }

    public static void sendAction(Context context, String action) {
        context.startService(createIntent(context, action));
    }

    public static void sendIntAction(Context context, String action, int value) {
        Intent intent = createIntent(context, action);
        intent.putExtra(EXTRA_VALUE, value);
        context.startService(intent);
    }

    public static void sendMusicAction(Context context, String action, Music music) {
        Intent intent = createIntent(context, action);
        intent.putExtra(EXTRA_MUSIC, music);
        context.startService(intent);
    }

    private static Intent createIntent(Context context, String action) {
        return new Intent(context, MusicPlayService.class).setAction(action);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // From API 33 on, the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenOffReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenOffReceiver, filter);
        }
        // Restores a sleep timer set before the service was recreated; an end time of 0 or in the
        // past leaves no timer.
        long sleepLeft = MusicPreferences.getInstance().getSleepEndTime() - System.currentTimeMillis();
        if (sleepLeft > 0) {
            handler.postDelayed(sleepTask, sleepLeft);
        }
        EqualizerModel.getInstance();
        // Starts or stops desktop lyrics to match the setting.
        DeskLrcService.update(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            handleAction(intent);
        }
        // Removing the pending loop first keeps a single progress loop, however many commands
        // arrive.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    private void handleAction(Intent intent) {
        PlayerController queue = MyApplication.instance.getPlayQueue();
        Music music;
        switch (intent.getAction()) {
            case ACTION_PLAY_SET:
                MusicSet set = (MusicSet) intent.getSerializableExtra(EXTRA_SET);
                music = (Music) intent.getSerializableExtra(EXTRA_MUSIC);
                // A missing set hands playSet an empty song list.
                List<Music> songs = set == null ? new ArrayList<Music>() : MusicDatabase.getInstance().queryMusicsInSet(set);
                queue.playSet(set, songs, music);
                break;
            case ACTION_PLAY_AT:
                // A missing extra gives -1, which playAt receives as is.
                queue.playAt(intent.getIntExtra(EXTRA_VALUE, -1));
                break;
            case ACTION_ENQUEUE:
                Serializable item = intent.getSerializableExtra(EXTRA_MUSIC);
                if (item instanceof Music) {
                    queue.enqueue(Collections.singletonList((Music) item));
                } else if (item instanceof MusicSet) {
                    // A set is expanded to its songs from the database before enqueueing.
                    queue.enqueue(MusicDatabase.getInstance().queryMusicsInSet((MusicSet) item));
                }
                break;
            case ACTION_REMOVE:
                queue.remove((Music) intent.getSerializableExtra(EXTRA_MUSIC));
                break;
            case ACTION_SWAP:
                // Both indices default to -1 when missing.
                queue.swap(intent.getIntExtra(EXTRA_VALUE, -1), intent.getIntExtra(EXTRA_TO, -1));
                break;
            case "music_action_play_pause":
                queue.playPause();
                break;
            case "music_action_next":
                queue.next();
                break;
            case "music_action_previous":
                queue.previous();
                break;
            case "music_action_seek":
                queue.seekTo(intent.getIntExtra(EXTRA_VALUE, 0));
                break;
            case "music_action_clear":
                queue.clear();
                break;
            case "music_action_next_with_random":
                queue.nextRandom();
                break;
            case "opraton_action_change_mode":
                queue.changeMode();
                break;
            case "opraton_action_change_favourite":
                music = (Music) intent.getSerializableExtra(EXTRA_MUSIC);
                // A null song, or one with id 0, is ignored.
                if (music != null && music.getId() != 0) {
                    toggleFavourite(music);
                }
                break;
            case "opraton_action_sleep":
                // A new sleep request always cancels the running timer; 0 or a negative value
                // leaves it off.
                handler.removeCallbacks(sleepTask);
                int minutes = intent.getIntExtra(EXTRA_VALUE, 0);
                if (minutes > 0) {
                    // Long arithmetic: 30 minutes gives 1,800,000 ms, and large minute counts
                    // don't overflow int.
                    handler.postDelayed(sleepTask, minutes * 60000L);
                }
                break;
            case "opraton_action_update_music":
                MyApplication.instance.notifyMusicChanged(queue.getCurrentMusic());
                break;
            case "opraton_action_update_music_queue":
                // Passes the current local song set to refresh.
                queue.refresh(MusicDatabase.getInstance().queryMusicsInSet(MusicSetUtil.getLocalMusicSet(this)));
                break;
            default:
                break;
        }
    }

    private void toggleFavourite(Music music) {
        MusicDatabase database = MusicDatabase.getInstance();
        // Membership is read fresh from the database each time, so repeated toggles alternate.
        if (database.isFavourite(music.getId())) {
            database.removeFromPlaylist(music.getId(), FAVOURITE_SET_ID);
        } else {
            database.addMusicToPlaylist(music.getId(), FAVOURITE_SET_ID);
        }
        // Re-announces the current song, then general data, after the database write.
        MyApplication.instance.notifyMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
        MyApplication.instance.notifyDataChanged();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, both the progress loop and the sleep timer.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(screenOffReceiver);
        // The shared player is released together with the service.
        MyApplication.instance.getPlayQueue().release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
