/*
 * Stages fake audio files and their metadata, then drives MainActivity and ScanMusicActivity
 * through scanning and playing. show runs after each step to dump the visible texts and render a
 * PNG. Every step is followed by TestUtil.settle or a wait, so background work finishes before the
 * screen is captured.
 */
package com.prisario.music.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Starts the app under Robolectric, its host here (not part of the default test run):
 * `mvn -q test -Dtest=AppLauncher`. It does the device's part only: a few audio files in the
 * music folder, their tags and lengths made known to the device's media classes. Then it starts
 * MainActivity; as a user it scans the library from the menu and plays the local music, and prints and pictures the screens
 * (target/screen-*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Columns follow the metadata keys set below: title, artist, album, genre, year.
     */
    private static final String[][] SONGS = {
            {"Morning Light", "Anna Lee", "Sunrise", "Pop", "2019"},
            {"River Song", "Anna Lee", "Sunrise", "Pop", "2019"},
            {"Night Drive", "The Roads", "Highways", "Rock", "2021"},
            {"Quiet Room", "Tom Field", "Rooms", "Jazz", "2015"},
    };

    @Test
    public void start() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        for (int i = 0; i < SONGS.length; i++) {
            // The first two songs go into a Pop folder and the rest into Other, giving the scan
            // two folders.
            File dir = new File(music, i < 2 ? "Pop" : "Other");
            dir.mkdirs();
            File file = new File(dir, SONGS[i][0].replace(' ', '_') + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The content is 1024 zero bytes; tags and length come only from the registered
                // metadata.
                out.write(new byte[1024]);
            }
            String path = file.getAbsolutePath();
            // Metadata is keyed by the absolute path, so the scanner only gets these tags if it
            // asks for exactly this path string.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, SONGS[i][0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, SONGS[i][1]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, SONGS[i][2]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_GENRE, SONGS[i][3]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_YEAR, SONGS[i][4]);
            // Duration is in milliseconds: 200000 is 200 seconds for every song.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
        }
        TestUtil.allowMedia();

        // Granted before MainActivity is built, so its first screen already has the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        show(main, "main-first-start");

        main.findViewById(R.id.gide_button).performClick();
        main.findViewById(R.id.menu_scan).performClick();
        // The scan menu only records a launch; the captured intent is replayed into a
        // Robolectric-built ScanMusicActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class, intent).setup().get();
        View scanButton = scan.findViewById(R.id.scan_button);
        scanButton.performClick();
        // The button being enabled again is taken as the end of the scan.
        TestUtil.waitFor(scanButton::isEnabled);
        show(scan, "scan");
        scan.finish();
        TestUtil.settle();
        show(main, "main");

        main.findViewById(R.id.main_local_play).performClick();
        TestUtil.settle();
        show(main, "main-playing");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // The decor view is measured and laid out at exactly 480 by 800 before drawing, matching
        // the bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target must already exist under the working
        // directory.
        File out = new File(System.getProperty("user.dir"), "target/screen-" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("==== picture: " + out);
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
