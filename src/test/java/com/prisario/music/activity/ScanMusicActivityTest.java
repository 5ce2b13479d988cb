package com.prisario.music.activity;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prisario.music.TestUtil;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanMusicActivityTest {

    private static File audio(String relative, String... tags) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), relative);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
                MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE,
                MediaMetadataRetriever.METADATA_KEY_YEAR};
        for (int i = 0; i < tags.length; i++) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), keys[i], tags[i]);
        }
        return file;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static ConfirmDialogFragment confirm(ScanMusicActivity host, ConfirmDialogFragment dialog) {
        dialog.show(host.getSupportFragmentManager(), "confirm");
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f == dialog) {
                return dialog;
            }
        }
        throw new AssertionError("dialog not shown");
    }

    @Test
    public void scanFillsLibraryAndMainScreenCounts() throws Exception {
        audio("rock/one.mp3", "One", "A", "X", "Rock", "2001");
        audio("rock/two.flac");
        audio("pop/three.ogg", "Three", "B", "Y", "Pop", "1999-05-01");
        audio("pop/notes.txt");
        audio(".hidden/h.mp3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        TextView button = (TextView) scan.findViewById(R.id.scan_button);
        button.performClick();
        for (int i = 0; i < 500 && !button.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());
        assertEquals(scan.getString(R.string.scan_done, 3), ((TextView) scan.findViewById(R.id.scan_count)).getText().toString());
        assertEquals("two", MusicDatabase.getInstance().queryAllMusic().get(2).getTitle());
        assertEquals(1999, MusicDatabase.getInstance().queryAllMusic().get(1).getYear());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        assertEquals("3", text(main, R.id.main_local_count));
        assertEquals("3", text(main, R.id.main_artist_count));
        assertEquals("3", text(main, R.id.main_album_count));
        assertEquals("3", text(main, R.id.main_genre_count));
        assertEquals("2", text(main, R.id.main_folder_count));
    }

    @Test
    public void confirmedInterruptClosesScreen() {
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        ConfirmDialogFragment dialog = confirm(scan, ConfirmDialogFragment.newModeInstance(2));
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void deletingPlaylistRemovesOnlyThatList() {
        MusicDatabase db = MusicDatabase.getInstance();
        MusicSet gone = db.createPlaylist("gone");
        MusicSet kept = db.createPlaylist("kept");
        db.updateLibrary(Arrays.asList(new Music(0, "t", "a", "b", "g", 0, 1, "/m/t.mp3", 1, 0)));
        int song = db.queryAllMusic().get(0).getId();
        db.addMusicToPlaylist(song, gone.getId());
        db.addMusicToPlaylist(song, kept.getId());
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        ConfirmDialogFragment dialog = confirm(scan, ConfirmDialogFragment.newSetInstance(gone));
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        TestUtil.settle();
        assertFalse(db.containsPlaylist("gone"));
        assertEquals(kept, db.getMusicSetList(false).get(0));
        assertEquals(1, db.getMusicSetList(false).size());
        assertEquals(0, db.getSetMusicCount(gone.getId()));
        assertEquals(1, db.getSetMusicCount(kept.getId()));
    }
}
