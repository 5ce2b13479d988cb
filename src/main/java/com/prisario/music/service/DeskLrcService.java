/*
 * Floating single-line overlay that follows playback: as a PlayQueueListener it gets song changes
 * and progress from MyApplication, and shows the lyric line at the current position or else the
 * title. update decides whether the service runs and asks for the overlay permission when it is
 * missing. attach adds the view lazily and every redraw retries it, so the line appears once
 * permission is granted. Lyrics are loaded through UiThreadRunner.execute and applied through
 * runOnUiThread only if the song is still current.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayQueueListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.Lyric;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.widget.UiThreadRunner;

/** Desktop lyrics: a floating line over other apps shows the current lyric line (else the title). */
public final class DeskLrcService extends Service implements PlayQueueListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private TextView lineView;
    /**
     * True while lineView is in the window manager; it guards against adding the view twice and
     * against removing a view that was never added.
     */
    private boolean attached;
    private Music music;
    private Lyric lyric;
    /**
     * The last reported playback position, looked up in the lyric to pick the line.
     */
    private int lastProgress;

    /** Starts the service while desktop lyrics are on (asking to draw over apps), else stops it. */
    public static void update(Context context) {
        Intent intent = new Intent(context, DeskLrcService.class);
        if (MusicPreferences.getInstance().isDeskLrcEnabled()) {
            // Without permission the system settings page for this app opens; the service still
            // starts, and attach checks again later.
            if (!canDrawOverlays(context)) {
                Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        android.net.Uri.parse("package:" + context.getPackageName()));
                // Needed because context may not be an activity.
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(settings);
                } catch (RuntimeException ignored) {
                }
            }
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    private static boolean canDrawOverlays(Context context) {
        // Before Android M the overlay permission is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lineView = new TextView(this);
        lineView.setTextSize(18);
        lineView.setTextColor(MyApplication.instance.skin != null ? MyApplication.instance.skin.themeColor : 0xFFFFFFFF);
        lineView.setShadowLayer(4f, 0f, 0f, 0xFF000000);
        lineView.setGravity(Gravity.CENTER);
        lineView.setSingleLine(true);
        lineView.setOnTouchListener(new DragListener());
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Starts 120 dp below the top of the screen, which is 360 px at density 3.
        params.y = (int) (120 * getResources().getDisplayMetrics().density);
        MyApplication.instance.listeners.add(this);
        // Shows the current song at once instead of waiting for the next change.
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives after the setting was turned off stops the service at once.
        if (!MusicPreferences.getInstance().isDeskLrcEnabled()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        attach();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        MyApplication.instance.listeners.remove(this);
        if (attached) {
            // The view must be removed before the service dies, or the window leaks.
            windowManager.removeView(lineView);
            attached = false;
        }
        super.onDestroy();
    }

    private void attach() {
        if (attached || !canDrawOverlays(this)) {
            return;
        }
        try {
            // addView can throw, for example when permission was revoked; the view then stays
            // detached and the next showLine tries again.
            windowManager.addView(lineView, params);
            attached = true;
        } catch (RuntimeException ignored) {
        }
    }

    private void showLine() {
        attach();
        String text = null;
        if (lyric != null) {
            int index = lyric.indexAt(lastProgress);
            // A negative index is clamped to the first line.
            text = lyric.getText(Math.max(index, 0));
        }
        if (text == null || text.length() == 0) {
            text = music == null ? "" : music.getTitle();
        }
        lineView.setText(text);
    }

    @Override
    public void onMusicChanged(final Music newMusic) {
        music = newMusic;
        // Cleared so that the old song's lyric never shows against the new song while loading.
        lyric = null;
        lastProgress = 0;
        showLine();
        if (newMusic == null) {
            return;
        }
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                final Lyric loaded = LrcLoader.find(newMusic);
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A song change during the load makes this result stale, so it is dropped.
                        if (newMusic.equals(music)) {
                            lyric = loaded;
                            showLine();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onProgressChanged(int progress) {
        lastProgress = progress;
        showLine();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onInfoChanged() {
        // An info change reruns the full lyric load for the current song.
        onMusicChanged(music);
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

    private final class DragListener implements View.OnTouchListener {
        private float startRawY;
        private int startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRawY = event.getRawY();
                    startY = params.y;
                    // Consuming ACTION_DOWN is needed to receive the moves that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Raw Y is measured on the screen, so moving the window doesn't change it; a
                    // finger down at 500 with y 300, moved to 560, gives y 360.
                    params.y = startY + (int) (event.getRawY() - startRawY);
                    if (attached) {
                        windowManager.updateViewLayout(lineView, params);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
