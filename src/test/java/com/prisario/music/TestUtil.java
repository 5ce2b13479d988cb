/*
 * Drives a Robolectric test to a quiet state. It idles the main looper, starts by hand any
 * MusicPlayService intents the app has queued, through one shared service controller, and waits
 * for the single background queue of UiThreadRunner to drain. allowMedia must run before each test
 * so that the controller from an earlier test is dropped. waitFor polls for work on other threads
 * and then settles.
 */
package com.prisario.music;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.UiThreadRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part under Robolectric: runs started services, background loads and the main looper. */
public final class TestUtil {
    private static ServiceController<MusicPlayService> service;
    private static int startId;

    private TestUtil() {
    }

    /** Every path is a playable 200 s track for Robolectric's MediaPlayer. */
    public static void allowMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        service = null;
    }

    /** Lets background work, posted runnables and started services finish. */
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Up to 40 rounds, because each round can post new looper work, start services or queue
        // loads that only a later round drains.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                if (intent.getComponent() != null
                        && MusicPlayService.class.getName().equals(intent.getComponent().getClassName())) {
                    // One service is created lazily and then reused, so repeated start intents
                    // reach the same instance as onStartCommand calls with rising start ids.
                    if (service == null) {
                        service = Robolectric.buildService(MusicPlayService.class).create();
                    }
                    service.withIntent(intent).startCommand(0, ++startId);
                }
            }
            CountDownLatch loadsDone = new CountDownLatch(1);
            // This marker runs on the single worker thread only after every earlier queued load,
            // so its countdown means the queue ahead of it is empty; the results those loads
            // posted are idled in the next round.
            UiThreadRunner.execute(loadsDone::countDown);
            try {
                loadsDone.await(5, TimeUnit.SECONDS);
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s for a job that runs on its own thread, such as a scan, a delete or a save, then settles. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }
}
