package com.prisario.music.model.database;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.MusicPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicDatabaseTest {
    private MusicDatabase db;

    private static Music song(String title, String artist, String album, String genre, int year, String path, long date) {
        return new Music(0, title, artist, album, genre, year, 1000, path, 10, date);
    }

    @Before
    public void fill() {
        db = MusicDatabase.getInstance();
        db.updateLibrary(Arrays.asList(
                song("b", "Zed", "One", "Rock", 2001, "/m/a/b.mp3", 3),
                song("C", "Amy", "One", "Pop", 1999, "/m/a/c.mp3", 1),
                song("a", "Amy", "Two", "Pop", 2010, "/m/b/a.mp3", 2)));
    }

    private static String titles(List<Music> list) {
        StringBuilder sb = new StringBuilder();
        for (Music m : list) {
            sb.append(m.getTitle());
        }
        return sb.toString();
    }

    private void sortSongs(String key, boolean reverse) {
        MusicPreferences.getInstance().setMusicSort(key);
        MusicPreferences.getInstance().setMusicSortReverse(reverse);
        db.onMusicSortChanged();
    }

    @Test
    public void countsPerSetType() {
        assertEquals(3, db.getSetMusicCount(-1));
        assertEquals(2, db.getSetMusicCount(-4));
        assertEquals(2, db.getSetMusicCount(-5));
        assertEquals(2, db.getSetMusicCount(-6));
        assertEquals(2, db.getSetMusicCount(-8));
        assertEquals(3, db.getSetMusicCount(-3));
        assertEquals(0, db.getSetMusicCount(-2));
        List<MusicSet> albums = db.getMusicSets(-5);
        assertEquals(new MusicSet(-5, "One"), albums.get(0));
        assertEquals(2, albums.get(0).getCount());
        assertEquals(1, db.getSongsByArtist("Zed").size());
    }

    @Test
    public void emptyLibrary() {
        db.updateLibrary(new ArrayList<Music>());
        assertEquals(0, db.getSetMusicCount(-1));
        assertEquals(0, db.getSetMusicCount(-5));
        assertTrue(db.getMusicSets(-4).isEmpty());
        assertTrue(db.queryAllMusic().isEmpty());
    }

    @Test
    public void songSortKeysAndReverse() {
        assertEquals("abC", titles(db.queryAllMusic()));
        sortSongs("artist", false);
        assertEquals("Cab", titles(db.queryAllMusic()));
        sortSongs("year", true);
        assertEquals("abC", titles(db.queryAllMusic()));
        sortSongs("date", false);
        assertEquals("Cab", titles(db.queryAllMusic()));
        sortSongs("folder_path", true);
        assertEquals("abC", titles(db.queryAllMusic()));
        assertEquals("baC", titles(db.queryMusicsInSet(new MusicSet(-3, ""))));
    }

    @Test
    public void albumAndArtistSorts() {
        MusicPreferences.getInstance().setAlbumSort("count(musictbl._id)");
        MusicPreferences.getInstance().setAlbumSortReverse(false);
        db.onAlbumSortChanged();
        assertEquals("Two", db.getMusicSets(-5).get(0).getName());
        MusicPreferences.getInstance().setAlbumSort("year");
        MusicPreferences.getInstance().setAlbumSortReverse(true);
        db.onAlbumSortChanged();
        assertEquals("Two", db.getMusicSets(-5).get(0).getName());
        MusicPreferences.getInstance().setArtistSort("artist");
        MusicPreferences.getInstance().setArtistSortReverse(true);
        db.onArtistSortChanged();
        assertEquals("Zed", db.getMusicSets(-4).get(0).getName());
    }

    @Test
    public void playlistAddsWithoutDuplicatesAndKeepsOrder() {
        MusicSet list = db.createPlaylist("mine");
        assertTrue(db.containsPlaylist("mine"));
        assertEquals(list.getId(), db.createPlaylist("mine").getId());
        ArrayList<Music> all = db.queryMusicsInSet(new MusicSet(-1));
        assertTrue(db.addMusicToPlaylist(all.get(2).getId(), list.getId()));
        assertTrue(db.addMusicsToPlaylist(all, list));
        assertFalse(db.addSetToPlaylist(new MusicSet(-1), list));
        assertEquals("Cab", titles(db.queryMusicsInSet(list)));
        db.updatePlaylistMusicOrder(list.getId(), all);
        assertEquals("abC", titles(db.queryMusicsInSet(list)));
        db.removeFromPlaylist(all.get(0).getId(), list.getId());
        assertEquals(2, db.getSetMusicCount(list.getId()));
        List<MusicSet> lists = db.getMusicSetList(true);
        assertEquals(1, lists.get(0).getId());
        assertEquals(list, lists.get(1));
        assertEquals(1, db.getMusicSetList(false).size());
    }

    @Test
    public void playRecordsAndRescan() {
        List<Music> all = db.queryAllMusic();
        db.updatePlayRecord(all.get(1).getId(), 100L, 1);
        db.updatePlayRecord(all.get(2).getId(), 200L, 1);
        assertEquals("Cb", titles(db.queryMusicsInSet(new MusicSet(-2))));
        db.updatePlayRecord(all.get(2).getId(), 0L, -1);
        assertEquals("b", titles(db.queryMusicsInSet(new MusicSet(-2))));
        db.updatePlayRecord(0, 0L, -1);
        assertEquals(0, db.getSetMusicCount(-2));
        assertTrue(db.addMusicToPlaylist(all.get(0).getId(), 1));
        db.updateLibrary(Arrays.asList(song("a2", "Amy", "Two", "Pop", 2010, "/m/b/a.mp3", 0)));
        assertEquals(1, db.getSetMusicCount(-1));
        assertEquals(all.get(0).getId(), db.queryAllMusic().get(0).getId());
        assertTrue(db.isFavourite(all.get(0).getId()));
    }
}
