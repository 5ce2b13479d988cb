package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.util.MusicSetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The music library and everything the app keeps beside it: songs (musictbl), playlists
 * (playlist, music_playlist; id 1 is the favourites), play records, artwork choices
 * (album_picture) and equalizer presets (equalizer).
 * Set ids: -1 all, -2 recently played, -3 recently added, -4 artist, -5 album, -6 folder,
 * -8 genre, 1 favourites, above 1 user playlists.
 */
public final class MusicDatabase {
    private static final String DB_NAME = "music.db";
    private static final int DB_VERSION = 1;
    /** How many songs the recently added and recently played sets hold at most. */
    private static final int RECENT_LIMIT = 100;
    private static final String MUSIC_COLUMNS = "musictbl._id, musictbl.title, musictbl.artist, musictbl.album,"
            + " musictbl.genre, musictbl.year, musictbl.duration, musictbl.path, musictbl.size, musictbl.date";

    private static final String[] MUSIC_SORT_KEYS = {"title", "artist", "album", "folder_path", "date", "year"};
    private static final String[] ALBUM_SORT_KEYS = {"album", "artist", "year", "count(musictbl._id)"};
    private static final String[] ARTIST_SORT_KEYS = {"artist", "count(musictbl._id)"};

    private static MusicDatabase instance;

    private final Context context;
    private final Helper helper;
    private String musicOrder;
    private String albumOrder;
    private String artistOrder;

    private MusicDatabase(Context context) {
        this.context = context;
        this.helper = new Helper(context);
    }

    /** The database of the running application, opened on first use. */
    public static synchronized MusicDatabase getInstance() {
        Context app = MyApplication.instance;
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new MusicDatabase(app);
        }
        return instance;
    }

    public final SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Closes the cursor (null allowed); the database itself stays open for the next query. */
    public final void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- sort orders

    public final synchronized void onMusicSortChanged() {
        MusicPreferences prefs = MusicPreferences.getInstance();
        String key = prefs.getMusicSort();
        String expr;
        if ("date".equals(key) || "year".equals(key)) {
            expr = "musictbl." + key;
        } else if (indexOf(MUSIC_SORT_KEYS, key) >= 0) {
            expr = "musictbl." + key + " COLLATE NOCASE";
        } else {
            expr = "musictbl.title COLLATE NOCASE";
        }
        musicOrder = expr + (prefs.isMusicSortReverse() ? " DESC" : "") + ", musictbl._id";
    }

    public final synchronized void onAlbumSortChanged() {
        MusicPreferences prefs = MusicPreferences.getInstance();
        albumOrder = groupOrder(prefs.getAlbumSort(), ALBUM_SORT_KEYS, prefs.isAlbumSortReverse(), "album");
    }

    public final synchronized void onArtistSortChanged() {
        MusicPreferences prefs = MusicPreferences.getInstance();
        artistOrder = groupOrder(prefs.getArtistSort(), ARTIST_SORT_KEYS, prefs.isArtistSortReverse(), "artist");
    }

    private static String groupOrder(String key, String[] keys, boolean reverse, String column) {
        String expr;
        if (indexOf(keys, key) < 0 || column.equals(key)) {
            expr = column + " COLLATE NOCASE";
        } else if ("count(musictbl._id)".equals(key)) {
            expr = key;
        } else if ("year".equals(key)) {
            expr = "max(year)";
        } else {
            expr = "max(" + key + ") COLLATE NOCASE";
        }
        return expr + (reverse ? " DESC" : "") + ", " + column + " COLLATE NOCASE";
    }

    private static int indexOf(String[] keys, String key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private synchronized String musicOrder() {
        if (musicOrder == null) {
            onMusicSortChanged();
        }
        return musicOrder;
    }

    private synchronized String albumOrder() {
        if (albumOrder == null) {
            onAlbumSortChanged();
        }
        return albumOrder;
    }

    private synchronized String artistOrder() {
        if (artistOrder == null) {
            onArtistSortChanged();
        }
        return artistOrder;
    }

    /** The musictbl column that names the sets of a type (-4, -5, -6, -8), else null. */
    private static String groupColumn(int type) {
        switch (type) {
            case -4:
                return "artist";
            case -5:
                return "album";
            case -6:
                return "folder_path";
            case -8:
                return "genre";
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- counts and sets

    /**
     * What a set id shows when opened, counted: the songs of -1, -2, -3, 1 and user playlists; the
     * number of artists, albums, folders or genres for -4, -5, -6 and -8.
     */
    public final int getSetMusicCount(int setId) {
        String column = groupColumn(setId);
        String sql;
        String[] args = null;
        if (column != null) {
            sql = "SELECT count(DISTINCT " + column + ") FROM musictbl";
        } else if (setId == -1) {
            sql = "SELECT count(*) FROM musictbl";
        } else if (setId == -2) {
            sql = "SELECT min(count(*), " + RECENT_LIMIT + ") FROM musictbl WHERE play_time > 0";
        } else if (setId == -3) {
            sql = "SELECT min(count(*), " + RECENT_LIMIT + ") FROM musictbl";
        } else if (setId > 0) {
            sql = "SELECT count(*) FROM music_playlist JOIN musictbl ON musictbl._id = music_playlist.music_id"
                    + " WHERE music_playlist.playlist_id = ?";
            args = new String[]{String.valueOf(setId)};
        } else {
            return 0;
        }
        return queryInt(sql, args);
    }

    /** The sets of a type (-4 artists, -5 albums, -6 folders, -8 genres) with their song counts. */
    public final List<MusicSet> getMusicSets(int type) {
        String column = groupColumn(type);
        List<MusicSet> sets = new ArrayList<>();
        if (column == null) {
            return sets;
        }
        String order;
        if (type == -5) {
            order = albumOrder();
        } else if (type == -4) {
            order = artistOrder();
        } else {
            order = column + " COLLATE NOCASE";
        }
        return querySets(type, "SELECT " + column + ", count(musictbl._id) FROM musictbl GROUP BY " + column
                + " ORDER BY " + order, null);
    }

    /** The albums of one artist with their song counts, in the album sort. */
    public final List<MusicSet> getSongsByArtist(String artist) {
        return querySets(-5, "SELECT album, count(musictbl._id) FROM musictbl WHERE artist = ? GROUP BY album ORDER BY "
                + albumOrder(), new String[]{artist == null ? "" : artist});
    }

    private List<MusicSet> querySets(int type, String sql, String[] args) {
        List<MusicSet> sets = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                sets.add(new MusicSet(type, cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            close(cursor);
        }
        return sets;
    }

    /** The user playlists in their saved order, with the favourites first when asked. */
    public final List<MusicSet> getMusicSetList(boolean withFavourite) {
        List<MusicSet> sets = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT p._id, p.name, p.sort, (SELECT count(*) FROM music_playlist mp"
                    + " JOIN musictbl m ON m._id = mp.music_id WHERE mp.playlist_id = p._id) FROM playlist p"
                    + " WHERE p._id >= ? ORDER BY p._id = 1 DESC, p.sort, p._id",
                    new String[]{withFavourite ? "1" : "2"});
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                MusicSet set = new MusicSet(id, id == 1 ? MusicSetUtil.getSetName(1) : cursor.getString(1),
                        cursor.getInt(3));
                set.setSortIndex(cursor.getInt(2));
                sets.add(set);
            }
        } finally {
            close(cursor);
        }
        return sets;
    }

    /** Saves the order of the user playlists: each set's sort index. */
    public final void updatePlaylistOrder(List<MusicSet> sets) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (MusicSet set : sets) {
                if (set.getId() > 1) {
                    values.put("sort", set.getSortIndex());
                    db.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- songs

    /** Every song, in the saved song sort. */
    public final List<Music> queryAllMusic() {
        return queryMusicsInSet(new MusicSet(-1));
    }

    /**
     * The songs of any set: the library sets in the saved song sort, recently played by last
     * play, recently added by date added, playlists in their saved order.
     */
    public final ArrayList<Music> queryMusicsInSet(MusicSet set) {
        int id = set.getId();
        String column = groupColumn(id);
        String sql;
        String[] args = null;
        if (column != null) {
            sql = "SELECT " + MUSIC_COLUMNS + " FROM musictbl WHERE " + column + " = ? ORDER BY " + musicOrder();
            args = new String[]{set.getName() == null ? "" : set.getName()};
        } else if (id == -1) {
            sql = "SELECT " + MUSIC_COLUMNS + " FROM musictbl ORDER BY " + musicOrder();
        } else if (id == -2) {
            sql = "SELECT " + MUSIC_COLUMNS + " FROM musictbl WHERE play_time > 0"
                    + " ORDER BY play_time DESC, _id DESC LIMIT " + RECENT_LIMIT;
        } else if (id == -3) {
            sql = "SELECT " + MUSIC_COLUMNS + " FROM musictbl ORDER BY date DESC, _id DESC LIMIT " + RECENT_LIMIT;
        } else if (id > 0) {
            sql = "SELECT " + MUSIC_COLUMNS + " FROM music_playlist JOIN musictbl ON musictbl._id = music_playlist.music_id"
                    + " WHERE music_playlist.playlist_id = ? ORDER BY music_playlist.sort, music_playlist._id";
            args = new String[]{String.valueOf(id)};
        } else {
            return new ArrayList<>();
        }
        return queryMusics(sql, args);
    }

    /** The song with this id, or null. */
    public final Music getMusic(int musicId) {
        List<Music> list = queryMusics("SELECT " + MUSIC_COLUMNS + " FROM musictbl WHERE _id = ?",
                new String[]{String.valueOf(musicId)});
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<Music> queryMusics(String sql, String[] args) {
        ArrayList<Music> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(new Music(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7),
                        cursor.getLong(8), cursor.getLong(9)));
            }
        } finally {
            close(cursor);
        }
        return list;
    }

    /**
     * Makes the library hold exactly the scanned songs: new paths are added (date added now
     * unless the song carries one), known paths get their tags refreshed and keep their id, play
     * record and playlists, and songs whose file was not found are removed.
     *
     * @return the number of songs in the library afterwards
     */
    public final int updateLibrary(List<Music> scanned) {
        SQLiteDatabase db = getDatabase();
        Set<String> paths = new HashSet<>();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (Music music : scanned) {
                if (music.getPath() == null || !paths.add(music.getPath())) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("title", music.getTitle());
                values.put("artist", music.getArtist());
                values.put("album", music.getAlbum());
                values.put("genre", music.getGenre());
                values.put("year", music.getYear());
                values.put("duration", music.getDuration());
                values.put("size", music.getSize());
                values.put("folder_path", parentOf(music.getPath()));
                if (db.update("musictbl", values, "path = ?", new String[]{music.getPath()}) == 0) {
                    values.put("path", music.getPath());
                    values.put("date", music.getDateAdded() > 0 ? music.getDateAdded() : now);
                    db.insert("musictbl", null, values);
                }
            }
            List<Integer> gone = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT _id, path FROM musictbl", null);
                while (cursor.moveToNext()) {
                    if (!paths.contains(cursor.getString(1))) {
                        gone.add(cursor.getInt(0));
                    }
                }
            } finally {
                close(cursor);
            }
            for (int id : gone) {
                deleteMusic(db, id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return getSetMusicCount(-1);
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : "/";
    }

    /** Removes a song from the library, its playlists and its artwork. */
    public final void deleteMusic(int musicId) {
        deleteMusic(getDatabase(), musicId);
    }

    private static void deleteMusic(SQLiteDatabase db, int musicId) {
        String[] args = {String.valueOf(musicId)};
        db.delete("musictbl", "_id = ?", args);
        db.delete("music_playlist", "music_id = ?", args);
        db.delete("album_picture", "type = 0 AND s_id = ?", args);
    }

    /**
     * Writes a play record. A count of 0 or more stamps the song with playTime and adds count to
     * its plays (the player calls (id, now, 1)); a negative count clears the record so the song
     * leaves the recently played set. musicId 0 means every song.
     */
    public final void updatePlayRecord(int musicId, long playTime, int count) {
        SQLiteDatabase db = getDatabase();
        String where = musicId == 0 ? null : "_id = ?";
        if (count < 0) {
            ContentValues values = new ContentValues();
            values.put("play_time", 0L);
            values.put("play_count", 0);
            db.update("musictbl", values, where, musicId == 0 ? null : new String[]{String.valueOf(musicId)});
        } else if (musicId == 0) {
            db.execSQL("UPDATE musictbl SET play_time = ?, play_count = play_count + ?",
                    new Object[]{playTime, count});
        } else {
            db.execSQL("UPDATE musictbl SET play_time = ?, play_count = play_count + ? WHERE _id = ?",
                    new Object[]{playTime, count, musicId});
        }
    }

    // ---------------------------------------------------------------- playlists

    public final boolean containsPlaylist(String name) {
        return queryInt("SELECT count(*) FROM playlist WHERE name = ?", new String[]{name}) > 0;
    }

    /** The playlist with this name, created (last in the saved order) when there is none. */
    public final MusicSet createPlaylist(String name) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT _id FROM playlist WHERE name = ?", new String[]{name});
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                return new MusicSet(id, name, getSetMusicCount(id));
            }
        } finally {
            close(cursor);
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("sort", queryInt("SELECT ifnull(max(sort), 0) + 1 FROM playlist", null));
        values.put("date", System.currentTimeMillis());
        int id = (int) db.insert("playlist", null, values);
        MusicSet set = new MusicSet(id, name, 0);
        set.setSortIndex(values.getAsInteger("sort"));
        return set;
    }

    /** Adds one song at the end of a playlist; false when it was there already. */
    public final boolean addMusicToPlaylist(int musicId, int playlistId) {
        List<Integer> ids = new ArrayList<>(1);
        ids.add(musicId);
        return addToPlaylist(ids, playlistId);
    }

    /** Adds the songs not yet in the playlist, in list order; true when any was added. */
    public final boolean addMusicsToPlaylist(List<Music> musics, MusicSet playlist) {
        if (musics == null || playlist == null) {
            return false;
        }
        List<Integer> ids = new ArrayList<>(musics.size());
        for (Music music : musics) {
            ids.add(music.getId());
        }
        return addToPlaylist(ids, playlist.getId());
    }

    /** Adds the songs of a set to a playlist; true when any was added. */
    public final boolean addSetToPlaylist(MusicSet set, MusicSet playlist) {
        return addMusicsToPlaylist(queryMusicsInSet(set), playlist);
    }

    private boolean addToPlaylist(List<Integer> musicIds, int playlistId) {
        SQLiteDatabase db = getDatabase();
        String pid = String.valueOf(playlistId);
        boolean added = false;
        db.beginTransaction();
        try {
            Set<Integer> present = new HashSet<>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT music_id FROM music_playlist WHERE playlist_id = ?", new String[]{pid});
                while (cursor.moveToNext()) {
                    present.add(cursor.getInt(0));
                }
            } finally {
                close(cursor);
            }
            int sort = queryInt("SELECT ifnull(max(sort), 0) FROM music_playlist WHERE playlist_id = ?", new String[]{pid});
            ContentValues values = new ContentValues();
            for (int musicId : musicIds) {
                if (present.add(musicId)) {
                    values.put("music_id", musicId);
                    values.put("playlist_id", playlistId);
                    values.put("sort", ++sort);
                    db.insert("music_playlist", null, values);
                    added = true;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    public final void removeFromPlaylist(int musicId, int playlistId) {
        getDatabase().delete("music_playlist", "music_id = ? AND playlist_id = ?",
                new String[]{String.valueOf(musicId), String.valueOf(playlistId)});
    }

    /** Saves the order of a playlist's songs: the list order. */
    public final void updatePlaylistMusicOrder(int playlistId, List<Music> musics) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < musics.size(); i++) {
                values.put("sort", i + 1);
                db.update("music_playlist", values, "playlist_id = ? AND music_id = ?",
                        new String[]{String.valueOf(playlistId), String.valueOf(musics.get(i).getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Whether the song is in the favourites (playlist 1); add/remove it with addMusicToPlaylist/removeFromPlaylist. */
    public final boolean isFavourite(int musicId) {
        return queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = 1 AND music_id = ?",
                new String[]{String.valueOf(musicId)}) > 0;
    }

    // ---------------------------------------------------------------- artwork

    /**
     * The image chosen for a song (type 0, id = song id) or a set (type 1, id = set id, name = set
     * name), or null. Songs and playlists are found by id alone (a playlist rename rewrites
     * s_name by s_id); artists, albums, folders and genres share their id and are found by name.
     */
    public final String getArtwork(int type, int id, String name) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT path FROM album_picture WHERE " + artworkWhere(type, id),
                    artworkArgs(type, id, name));
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close(cursor);
        }
    }

    private static String artworkWhere(int type, int id) {
        return type == 1 && groupColumn(id) != null ? "type = ? AND s_id = ? AND s_name = ?" : "type = ? AND s_id = ?";
    }

    private static String[] artworkArgs(int type, int id, String name) {
        return type == 1 && groupColumn(id) != null
                ? new String[]{String.valueOf(type), String.valueOf(id), name == null ? "" : name}
                : new String[]{String.valueOf(type), String.valueOf(id)};
    }

    public final void setArtwork(int type, int id, String name, String path) {
        deleteArtwork(type, id, name);
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("s_id", id);
        values.put("s_name", name == null ? "" : name);
        values.put("path", path);
        getDatabase().insert("album_picture", null, values);
    }

    public final void deleteArtwork(int type, int id, String name) {
        getDatabase().delete("album_picture", artworkWhere(type, id), artworkArgs(type, id, name));
    }

    // ---------------------------------------------------------------- equalizer presets

    /** The built-in presets, then the saved ones. */
    public final ArrayList<EqualizerPreset> getPresets() {
        return queryPresets(null);
    }

    /** The built-in presets only. */
    public final ArrayList<EqualizerPreset> getEffectList() {
        return queryPresets("builtin = 1");
    }

    private ArrayList<EqualizerPreset> queryPresets(String where) {
        ArrayList<EqualizerPreset> presets = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("equalizer", new String[]{"_id", "name", "levels", "bass", "virtualizer", "builtin"},
                    where, null, null, null, "builtin DESC, _id");
            while (cursor.moveToNext()) {
                EqualizerPreset preset = new EqualizerPreset(cursor.getString(1), parseLevels(cursor.getString(2)),
                        cursor.getFloat(3), cursor.getFloat(4));
                preset.id = cursor.getInt(0);
                preset.builtIn = cursor.getInt(5) == 1;
                presets.add(preset);
            }
        } finally {
            close(cursor);
        }
        return presets;
    }

    /** Whether a preset has this name. */
    public final boolean nameExists(String name) {
        return queryInt("SELECT count(*) FROM equalizer WHERE name = ?", new String[]{name}) > 0;
    }

    /** Inserts a new preset (id 0, its id is set) or updates a saved one (also a rename). */
    public final void savePreset(EqualizerPreset preset) {
        ContentValues values = new ContentValues();
        values.put("name", preset.name);
        values.put("levels", joinLevels(preset.bandLevels));
        values.put("bass", preset.bass);
        values.put("virtualizer", preset.virtualizer);
        if (preset.id > 0 && getDatabase().update("equalizer", values, "_id = ?",
                new String[]{String.valueOf(preset.id)}) > 0) {
            return;
        }
        values.put("builtin", 0);
        preset.id = (int) getDatabase().insert("equalizer", null, values);
        preset.builtIn = false;
    }

    public final void deletePreset(EqualizerPreset preset) {
        getDatabase().delete("equalizer", "_id = ?", new String[]{String.valueOf(preset.id)});
    }

    static String joinLevels(int[] levels) {
        StringBuilder sb = new StringBuilder();
        if (levels != null) {
            for (int i = 0; i < levels.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(levels[i]);
            }
        }
        return sb.toString();
    }

    static int[] parseLevels(String text) {
        if (text == null || text.isEmpty()) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] levels = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Integer.parseInt(parts[i].trim());
        }
        return levels;
    }

    // ---------------------------------------------------------------- helpers

    private int queryInt(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            close(cursor);
        }
    }

    /** The schema, shipped with the app. */
    private static final class Helper extends SQLiteOpenHelper {
        private static final Object[][] BUILT_IN_PRESETS = {
                {"Normal", "300,0,0,0,300"}, {"Classical", "500,300,-200,400,400"},
                {"Dance", "600,0,200,400,100"}, {"Flat", "0,0,0,0,0"}, {"Folk", "300,0,0,200,-100"},
                {"Heavy Metal", "400,100,900,300,0"}, {"Hip Hop", "500,300,0,100,300"},
                {"Jazz", "400,200,-200,200,500"}, {"Pop", "-100,200,500,100,-200"},
                {"Rock", "500,300,-100,300,500"}};

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                    + " album TEXT, genre TEXT, year INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, path TEXT UNIQUE,"
                    + " folder_path TEXT, size INTEGER DEFAULT 0, date INTEGER DEFAULT 0,"
                    + " play_time INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " sort INTEGER DEFAULT 0, date INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, music_id INTEGER,"
                    + " playlist_id INTEGER, sort INTEGER DEFAULT 0)");
            db.execSQL("CREATE INDEX music_playlist_list ON music_playlist (playlist_id, music_id)");
            db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                    + " s_id INTEGER, s_name TEXT, path TEXT)");
            db.execSQL("CREATE TABLE equalizer (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT,"
                    + " bass REAL DEFAULT 0, virtualizer REAL DEFAULT 0, builtin INTEGER DEFAULT 0)");
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("name", MusicSetUtil.getSetName(1));
            values.put("sort", 0);
            db.insert("playlist", null, values);
            for (Object[] preset : BUILT_IN_PRESETS) {
                values.clear();
                values.put("name", (String) preset[0]);
                values.put("levels", (String) preset[1]);
                values.put("builtin", 1);
                db.insert("equalizer", null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
