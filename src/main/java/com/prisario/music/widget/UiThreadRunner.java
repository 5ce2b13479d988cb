/*
 * Keeps one daemon worker thread that runs queued tasks strictly in the order they were submitted,
 * and hands results back to the Android main looper. The fragment path calls performLoad on the
 * worker, then posts deliverData to the main thread, and drops the result if the fragment is no
 * longer added by then. Because every task shares that single queue, a task submitted later runs
 * only after every earlier load has finished.
 */
package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs work in order on one background thread. */
public final class UiThreadRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "UiThreadRunner");
            // Daemon, so a task still queued or running never keeps the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    private UiThreadRunner() {
    }

    /** loadData() in the background, then onDataLoaded() on the main thread if still added. */
    public static void execute(final BaseFragment fragment) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object data = fragment.performLoad();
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

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
