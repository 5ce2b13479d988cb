package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the main thread on one background thread, in the order it was handed in.
 */
public final class UiThreadRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "UiThreadRunner");
            thread.setDaemon(true);
            return thread;
        }
    });

    private UiThreadRunner() {
    }

    /**
     * Loads the fragment's data: loadData() in the background, then onDataLoaded() on the main
     * thread, only if the fragment is still added by then.
     */
    public static void execute(final BaseFragment fragment) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object data;
                try {
                    data = fragment.performLoad();
                } catch (RuntimeException e) {
                    Log.e("UiThreadRunner", "loadData failed", e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.isAdded()) {
                            fragment.deliverData(data);
                        }
                    }
                });
            }
        });
    }

    /** Runs a task in the background. */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Runs a task on the main thread: at once when called there, else posted. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
