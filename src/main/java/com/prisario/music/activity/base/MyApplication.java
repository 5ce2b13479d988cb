package com.prisario.music.activity.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the current skin and the play queue, and delivers every playback and data
 * event, on the main thread, to the live fragments and to the registered listeners.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    /**
     * The current skin, re-created by notifySkinChanged.
     */
    public SkinConfig skin;

    /**
     * Listeners that are not fragments (PlayQueueFragment adds and removes itself).
     */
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

    /**
     * The play queue and player.
     */
    public PlayerController getPlayQueue() {
        return playQueue;
    }

    /**
     * Adds a fragment that gets the player events. Once its view exists, the fragment is told the
     * current song, play state and position.
     */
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
        runOnMain(new Runnable() {
            @Override
            public void run() {
                skin = SkinManager.createSkin(MyApplication.this);
                for (BaseFragment fragment : liveFragments()) {
                    fragment.applySkin();
                }
            }
        });
    }

    public void notifyMusicChanged(final Music music) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment fragment : liveFragments()) {
                    fragment.onMusicChanged(music);
                }
                for (PlayQueueListener listener : copyListeners()) {
                    listener.onMusicChanged(music);
                }
            }
        });
    }

    public void notifyProgressChanged(final int progress) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment fragment : liveFragments()) {
                    fragment.updateProgress(progress);
                }
                for (PlayQueueListener listener : copyListeners()) {
                    listener.onProgressChanged(progress);
                }
            }
        });
    }

    public void notifyPlayStateChanged(final boolean playing) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment fragment : liveFragments()) {
                    fragment.updatePlayState(playing);
                }
                for (PlayQueueListener listener : copyListeners()) {
                    listener.onPlayStateChanged(playing);
                }
            }
        });
    }

    public void notifyPlayModeChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment fragment : liveFragments()) {
                    fragment.onPlayModeChanged();
                }
                for (PlayQueueListener listener : copyListeners()) {
                    listener.onPlayModeChanged();
                }
            }
        });
    }

    /**
     * The library or the queue changed.
     */
    public void notifyDataChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment fragment : liveFragments()) {
                    fragment.onDataChanged();
                }
                for (PlayQueueListener listener : copyListeners()) {
                    listener.onQueueChanged();
                }
            }
        });
    }

    public void notifyLrcChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment fragment : liveFragments()) {
                    fragment.updateLrc();
                }
                for (PlayQueueListener listener : copyListeners()) {
                    listener.onInfoChanged();
                }
            }
        });
    }

    /**
     * The registered fragments whose views exist (the hooks update views), copied so a hook may
     * register or unregister fragments.
     */
    private List<BaseFragment> liveFragments() {
        List<BaseFragment> live = new ArrayList<BaseFragment>();
        for (BaseFragment fragment : fragments) {
            if (fragment.getView() != null) {
                live.add(fragment);
            }
        }
        return live;
    }

    private List<PlayQueueListener> copyListeners() {
        return new ArrayList<PlayQueueListener>(listeners);
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
