/*
 * Fills the MusicDatabase singleton with three songs and checks per-type counts and sort orders. A
 * sort preference takes effect only after the matching on...SortChanged call. Results are compared
 * as concatenated titles or set names.
 */
package com.prisario.music.model.database;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.MusicPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicDatabaseTest {
    private final MusicDatabase db = MusicDatabase.getInstance();
    private final MusicPreferences prefs = MusicPreferences.getInstance();

    private String names(List<?> list) {
        String s = "";
        for (Object o : list) {
            // Anything that is not a Music is cast to MusicSet.
            s += o instanceof Music ? ((Music) o).getTitle() : ((MusicSet) o).getName();
        }
        return s;
    }

    private String songs(String key, boolean reverse) {
        prefs.setMusicSort(key);
        prefs.setMusicSortReverse(reverse);
        db.onMusicSortChanged();
        return names(db.queryAllMusic());
    }

    /**
     * Titles b, C and a differ in case. Album One has two songs and Two has one. Folders are /m/a
     * and /m/b.
     */
    private void fill() {
        db.updateLibrary(Arrays.asList(new Music(0, "b", "Zed", "One", "Rock", 2001, 1, "/m/a/b.mp3", 1, 3),
                new Music(0, "C", "Amy", "One", "Pop", 1999, 1, "/m/a/c.mp3", 1, 1),
                new Music(0, "a", "Amy", "Two", "Pop", 2010, 1, "/m/b/a.mp3", 1, 2)));
    }

    @Test
    public void countsPerTypeAndEmptyLibrary() {
        String counts = "";
        // Every count here is one digit, so the concatenated string compares exactly.
        for (int type : new int[]{-1, -4, -5, -6, -8, -3, -2}) {
            counts += db.getSetMusicCount(type);
        }
        fill();
        for (int type : new int[]{-1, -4, -5, -6, -8, -3, -2}) {
            counts += db.getSetMusicCount(type);
        }
        assertEquals("00000003222230", counts);
        assertEquals("One2", names(db.getSongsByArtist("Zed")) + db.getMusicSets(-5).get(0).getCount());
    }

    @Test
    public void sortKeysAndReverse() {
        fill();
        // Each call yields three letters. By title, case is ignored (abC). By year reversed: a
        // 2010, b 2001, C 1999. By folder_path reversed, /m/b comes first.
        assertEquals("abCCababCCababCbaC", songs("title", false) + songs("artist", false) + songs("year", true)
                + songs("date", false) + songs("folder_path", true) + names(db.queryMusicsInSet(new MusicSet(-3))));
        // Sorting by song count ascending puts Two, with one song, before One.
        prefs.setAlbumSort("count(musictbl._id)");
        db.onAlbumSortChanged();
        assertEquals("TwoOne", names(db.getMusicSets(-5)));
        prefs.setAlbumSortReverse(true);
        prefs.setAlbumSort("year");
        db.onAlbumSortChanged();
        prefs.setArtistSortReverse(true);
        db.onArtistSortChanged();
        assertEquals("TwoOneZedAmy", names(db.getMusicSets(-5)) + names(db.getMusicSets(-4)));
    }
}
