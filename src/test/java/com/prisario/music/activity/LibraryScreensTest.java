/*
 * Robolectric tests of the main screen's library pages, driven through real taps on a seeded
 * three-song library: scanning, stopping a scan, the song, album, artist, folder and playlist
 * pages, and search. Each test starts from open, which seeds the database, starts MainActivity and
 * settles. Helpers lay the window out at a fixed size and read its visible texts as one string
 * joined with '|', so asserts check both content and order. tap finds a view by id or by its shown
 * text and settles afterwards.
 */
package com.prisario.music.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.util.MusicPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    private MainActivity main;

    @Before
    public void open() {
        TestUtil.allowMedia();
        // Three songs in two folders under /m, with albums Red and Blue. The list asserts expect
        // the order alpha, Beta, Gamma, which differs from the order they are inserted here.
        MusicDatabase.getInstance().updateLibrary(Arrays.asList(
                new Music(0, "Beta", "Zed", "Red", "Rock", 2001, 1, "/m/rock/b.mp3", 1, 1),
                new Music(0, "alpha", "Amy", "Red", "Pop", 1999, 1, "/m/rock/a.mp3", 1, 2),
                new Music(0, "Gamma", "Amy", "Blue", "Pop", 2010, 1, "/m/pop/g.mp3", 1, 3)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
    }

    private String screen() {
        View root = main.getWindow().getDecorView();
        // Both specs carry MeasureSpec.EXACTLY (1 << 30), so the decor view is forced to 480 by
        // 4000 pixels and lists lay out their rows before the texts are read.
        root.measure(480 | 1 << 30, 4000 | 1 << 30);
        root.layout(0, 0, 480, 4000);
        return (String) texts(root, null);
    }

    /** The visible texts, or with find != null the RecyclerView row showing that text. */
    private static Object texts(View v, String find) {
        // A TextView adds its text plus '|' and an empty one adds nothing, so a song row reads
        // like alpha|Amy|more|.
        Object s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        if (find != null) {
            // In find mode s becomes this view if its own text equals find exactly, otherwise
            // null.
            s = find.equals(((String) s).replace("|", "")) ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Object c = texts(((ViewGroup) v).getChildAt(i), find);
            // Text mode joins the children's texts in order. Find mode keeps the first match. When
            // the match sits inside a RecyclerView, it returns that RecyclerView's direct child,
            // the row, so the click reaches the row's listener rather than an inner TextView.
            s = find == null ? s + (String) c : s != null ? s : c != null && v instanceof RecyclerView ? ((ViewGroup) v).getChildAt(i) : c;
        }
        // A hidden view drops out together with everything beneath it: an empty string when
        // reading texts, and no match when finding.
        return v.getVisibility() == View.VISIBLE ? s : find == null ? "" : null;
    }

    private void tap(Object what) {
        // Lays the window out first, so freshly bound rows exist before the search.
        screen();
        ((View) (what instanceof String ? texts(main.getWindow().getDecorView(), (String) what) : main.findViewById((Integer) what))).performClick();
        TestUtil.settle();
    }

    private void popup(int id) {
        shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        TestUtil.settle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Puts songs and a few other files in the Music folder and opens the scan screen from the menu. */
    private ScanMusicActivity openScan() throws Exception {
        // Three audio files across two folders, one text file and one file in a dot-folder. The
        // scan test expects a count of three songs, so neither the text file nor the dot-folder
        // file may be counted.
        String[] files = {"rock/one.mp3", "rock/two.flac", "pop/three.ogg", "pop/notes.txt", ".h/h.mp3"};
        for (String f : files) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), f);
            file.getParentFile().mkdirs();
            file.createNewFile();
            for (int key : new int[]{METADATA_KEY_ARTIST, METADATA_KEY_ALBUM, METADATA_KEY_GENRE}) {
                // Artist, album and genre are all set to the folder name (rock or pop), which
                // gives two of each and matches the 2222 in the count assertion.
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), key, f.substring(0, f.indexOf('/')));
            }
        }
        shadowOf(getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        tap(R.id.menu_scan);
        // The menu tap only records the started intent, so the scan screen is built by hand from
        // that intent.
        return Robolectric.buildActivity(ScanMusicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scanFillsMainScreenCounts() throws Exception {
        TextView button = (TextView) openScan().findViewById(R.id.scan_button);
        button.performClick();
        // The scan runs on its own thread, and the button turning enabled again is the signal that
        // it has finished.
        TestUtil.waitFor(button::isEnabled);
        // The scanned titles sort as one, three, two, so index 2 holding "two" shows that the seed
        // songs are gone and the order is right.
        assertEquals("two", MusicDatabase.getInstance().queryAllMusic().get(2).getTitle());
        // The counts concatenated in order: 3 songs, then 2 artists, 2 albums, 2 genres and 2
        // folders.
        assertEquals("32222", text(R.id.main_local_count) + text(R.id.main_artist_count) + text(R.id.main_album_count)
                + text(R.id.main_genre_count) + text(R.id.main_folder_count));
    }

    @Test
    public void confirmedStopDuringTheLibraryUpdateKeepsTheLibrary() throws Exception {
        ScanMusicActivity scan = openScan();
        SQLiteDatabase db = MusicDatabase.getInstance().getDatabase();
        // Holding a transaction on the test thread makes the scan thread block when it writes the
        // library, which gives a fixed point at which to stop it.
        db.beginTransaction();
        scan.findViewById(R.id.scan_button).performClick();
        Thread thread = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("music-scan")).findFirst().get();
        // Polls the scan thread's stack until it is parked waiting for the database connection,
        // that is, inside the library update.
        while (!Arrays.toString(thread.getStackTrace()).contains("waitForConnection")) {
            Thread.sleep(5);
        }
        scan.onBackPressed();
        TestUtil.settle();
        // Confirms the stop in the dialog that the back press opened.
        scan.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.dialog_button_ok).performClick();
        // The transaction is released only after the stop is confirmed, so the scan thread resumes
        // already stopped; join then waits for it to end.
        db.endTransaction();
        thread.join();
        TestUtil.settle();
        assertTrue(scan.isFinishing());
        // alpha still sorting first shows that the seed library survived the stopped update.
        assertEquals("alpha", MusicDatabase.getInstance().queryAllMusic().get(0).getTitle());
    }

    @Test
    public void localMusicListsEverySongAndTapPlaysIt() {
        tap(R.id.main_local_banner);
        // Each row shows title, artist and then the more label; every M in the pattern is replaced
        // by that label's localised string.
        assertTrue(screen().contains("alpha|Amy|M|Beta|Zed|M|Gamma|Amy|".replace("M", main.getString(R.string.label_more))));
        tap("Gamma");
        assertEquals("Gamma", MyApplication.instance.getPlayQueue().getCurrentMusic().getTitle());
    }

    @Test
    public void albumsViewAsGridSortByYearAndArtistPage() {
        tap(R.id.main_album_banner);
        // By default the album page lists Blue before Red.
        assertTrue(screen().matches(".*Blue.*Red.*"));
        tap(R.id.album_more);
        popup(R.id.more_view_as);
        popup(R.id.view_as_grid);
        // The grid choice is persisted in MusicPreferences, not only applied to the current list.
        assertEquals(0, MusicPreferences.getInstance().getViewMode(-4));
        View list = main.getSupportFragmentManager().findFragmentByTag("SongListFragment").getView().findViewById(R.id.recyclerview);
        assertTrue(((RecyclerView) list).getLayoutManager() instanceof GridLayoutManager);
        tap(R.id.album_more);
        popup(R.id.more_sort_by);
        popup(R.id.sort_album_year);
        // Sorting by year puts Red (songs from 1999 and 2001) before Blue (2010), which reverses
        // the earlier order.
        assertTrue(screen().matches(".*Red.*Blue.*"));
        // Returns to the main screen before opening the artist page.
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(R.id.main_artist_banner);
        tap("Amy");
        // Amy's page shows her name, the music and album labels, then her two songs alpha and
        // Gamma.
        assertTrue(screen().matches(".*Amy.*" + main.getString(R.string.music) + ".*" + main.getString(R.string.album) + ".*alpha.*Gamma.*"));
    }

    @Test
    public void folderShowsPathAndCountAndOpensItsSongs() {
        tap(R.id.main_folder_banner);
        // A folder row shows the folder name, its song count and its parent path; /m/rock holds
        // a.mp3 and b.mp3, hence the count of 2.
        assertTrue(screen().contains("rock|2 " + main.getString(R.string.des_all_music) + "|/m|"));
        tap("rock");
        // Only the two rock songs are listed.
        assertTrue(screen().matches(".*alpha.*Beta.*") && !screen().contains("Gamma"));
    }

    @Test
    public void searchFiltersByTitleOrArtistAndCancelClears() {
        tap(R.id.main_search);
        TextView edit = (TextView) main.findViewById(R.id.main_search_edittext);
        edit.setText("amy");
        // "amy" matches Gamma and alpha through their artist, regardless of case, but not Beta,
        // whose artist is Zed.
        assertTrue(screen().contains("Gamma") && !screen().contains("Beta"));
        edit.setText("BET");
        // "BET" matches the title Beta regardless of case.
        assertTrue(screen().contains("Beta") && !screen().contains("alpha"));
        tap(R.id.main_search_cancel);
        // Cancelling the search brings back the full song list.
        assertTrue(screen().contains("alpha|Amy|M|Beta|Zed|M|Gamma|".replace("M", main.getString(R.string.label_more))));
    }

    @Test
    public void playlistsPageCountsAndOpensItsSets() {
        // Index 1 of the sorted library is Beta.
        int beta = MusicDatabase.getInstance().queryAllMusic().get(1).getId();
        // One play record and one entry in playlist 1 for Beta. The assert then expects the
        // recent-play and favourite counts to be 1, while recently added still counts all 3.
        MusicDatabase.getInstance().updatePlayRecord(beta, 5L, 1);
        MusicDatabase.getInstance().addMusicToPlaylist(beta, 1);
        tap(R.id.main_list_banner);
        String label = " " + main.getString(R.string.des_all_music);
        assertEquals("3" + label + "1" + label + "1" + label, text(R.id.list_recent_add_artist)
                + text(R.id.list_recent_play_artist) + text(R.id.list_favourite_artist));
        tap(R.id.list_favourite_banner);
        assertTrue(screen().contains("Beta") && !screen().contains("alpha"));
    }
}
