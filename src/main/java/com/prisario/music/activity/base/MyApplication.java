package com.prisario.music.activity.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.widget.UiThreadRunner;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static MyApplication instance;

    public SkinConfig skin;

    public final List<PlayQueueListener> listeners = new ArrayList<PlayQueueListener>();

    private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private Handler mainHandler;
    private PlayerController playQueue;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        playQueue = new PlayerController();
        skin = SkinManager.createSkin(this);
    }

    public PlayerController getPlayQueue() {
        return playQueue;
    }

    public void register(final BaseFragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragments.contains(fragment) && fragment.getView() != null) {
                    fragment.onMusicChanged(playQueue.getCurrentMusic());
                    fragment.updatePlayState(playQueue.isPlaying());
                    fragment.updateProgress(playQueue.getCurrentPosition());
                }
            }
        });
    }

    public void unregister(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    public void notifySkinChanged() {
        dispatch(0, null);
    }

    public void notifyMusicChanged(Music music) {
        dispatch(1, music);
    }

    public void notifyProgressChanged(int progress) {
        dispatch(2, progress);
    }

    public void notifyPlayStateChanged(boolean playing) {
        dispatch(3, playing);
    }

    public void notifyPlayModeChanged() {
        dispatch(4, null);
    }

    public void notifyDataChanged() {
        dispatch(5, null);
    }

    public void notifyLrcChanged() {
        dispatch(6, null);
    }

    // Runs one event on the main thread: the hook of every fragment with a view, then the listeners.
    private void dispatch(final int event, final Object value) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (event == 0) {
                    skin = SkinManager.createSkin(MyApplication.this);
                }
                for (BaseFragment fragment : new ArrayList<BaseFragment>(fragments)) {
                    if (fragment.getView() != null) {
                        deliver(fragment, event, value);
                    }
                }
                for (PlayQueueListener listener : new ArrayList<PlayQueueListener>(listeners)) {
                    deliver(listener, event, value);
                }
            }
        };
        UiThreadRunner.runOnUiThread(task);
    }

    private static void deliver(BaseFragment f, int event, Object value) {
        switch (event) {
            case 0: f.applySkin(); break;
            case 1: f.onMusicChanged((Music) value); break;
            case 2: f.updateProgress((Integer) value); break;
            case 3: f.updatePlayState((Boolean) value); break;
            case 4: f.onPlayModeChanged(); break;
            case 5: f.onDataChanged(); break;
            default: f.updateLrc(); break;
        }
    }

    private static void deliver(PlayQueueListener l, int event, Object value) {
        switch (event) {
            case 1: l.onMusicChanged((Music) value); break;
            case 2: l.onProgressChanged((Integer) value); break;
            case 3: l.onPlayStateChanged((Boolean) value); break;
            case 4: l.onPlayModeChanged(); break;
            case 5: l.onQueueChanged(); break;
            case 6: l.onInfoChanged(); break;
            default: break;
        }
    }
}
