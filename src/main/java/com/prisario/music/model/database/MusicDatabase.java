/*
 * Keeps one SQLite database behind a process-wide singleton and turns set ids into SQL.
 * groupColumn maps the artist, album, folder and genre types to a musictbl column, songSource
 * builds the FROM and ORDER BY for any set, and songArgs supplies its one bound value. Sort orders
 * are cached in volatile strings and rebuilt from MusicPreferences by the on*SortChanged methods,
 * which must be called after a sort preference changes. updateLibrary reconciles musictbl with a
 * scan, while the playlist, artwork and equalizer methods each write their own table. Every cursor
 * is closed in a finally block through close.
 */
package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.util.MusicSetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The library: songs, playlists (1 = favourites), play records, artwork choices, equalizer presets. */
public final class MusicDatabase {
    /**
     * Caps the -2 and -3 lists at 100 rows.
     */
    private static final int RECENT_LIMIT = 100;
    /**
     * Ten columns, in the order queryMusics reads them by index 0 to 9. Callers append a FROM
     * part.
     */
    private static final String MUSIC_COLUMNS = "SELECT musictbl._id, title, artist, album, genre, year, duration,"
            + " path, size, date";
    /**
     * Whitelists of sort keys. A saved key outside its list falls back to the name column, so only
     * these strings are ever joined into ORDER BY.
     */
    private static final List<String> MUSIC_SORT_KEYS = Arrays.asList("title", "artist", "album", "folder_path", "date", "year");
    private static final List<String> ALBUM_SORT_KEYS = Arrays.asList("album", "artist", "year", "count(musictbl._id)");
    private static final List<String> ARTIST_SORT_KEYS = Arrays.asList("artist", "count(musictbl._id)");

    /**
     * Rebuilt whenever MyApplication.instance differs from the context it holds.
     */
    private static MusicDatabase instance;

    private final Context context;
    private final Helper helper;
    /**
     * volatile, so an order rebuilt on one thread is seen by queries running on another.
     */
    private volatile String musicOrder;
    private volatile String albumOrder;
    private volatile String artistOrder;

    private MusicDatabase(Context context) {
        this.context = context;
        this.helper = new Helper(context);
        // The orders must exist before the first query, because songSource and querySets join them
        // into SQL.
        onMusicSortChanged();
        onAlbumSortChanged();
        onArtistSortChanged();
    }

    /**
     * synchronized, so concurrent first calls build a single instance. When the application
     * context has changed, the old helper is closed before a new instance replaces it.
     */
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
        // Every query goes through here. SQLiteOpenHelper opens the file on first use and runs
        // Helper.onCreate when the file is new.
        return helper.getWritableDatabase();
    }

    /** Closes the cursor (null allowed); the database stays open. */
    public final void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public final void onMusicSortChanged() {
        MusicPreferences prefs = MusicPreferences.getInstance();
        String key = prefs.getMusicSort();
        // date and year sort numerically, and text keys sort case-insensitively. Example: key
        // artist with reverse set gives "musictbl.artist COLLATE NOCASE DESC, musictbl._id", while
        // an unknown key gives title.
        String expr = "date".equals(key) || "year".equals(key) ? key
                : (MUSIC_SORT_KEYS.contains(key) ? key : "title") + " COLLATE NOCASE";
        // Ascending _id breaks ties, so songs with equal keys keep a fixed order. Reverse applies
        // only to the primary key.
        musicOrder = "musictbl." + expr + (prefs.isMusicSortReverse() ? " DESC" : "") + ", musictbl._id";
    }

    public final void onAlbumSortChanged() {
        MusicPreferences prefs = MusicPreferences.getInstance();
        albumOrder = groupOrder(prefs.getAlbumSort(), ALBUM_SORT_KEYS, prefs.isAlbumSortReverse(), "album");
    }

    public final void onArtistSortChanged() {
        MusicPreferences prefs = MusicPreferences.getInstance();
        artistOrder = groupOrder(prefs.getArtistSort(), ARTIST_SORT_KEYS, prefs.isArtistSortReverse(), "artist");
    }

    /**
     * Orders grouped rows. An unknown key, or the group's own column, sorts by name. Count keys
     * sort by song count. Other keys use max over the group, because values such as year can vary
     * within one album. Example: albums by year, reversed, give "max(year) DESC, album COLLATE
     * NOCASE".
     */
    private static String groupOrder(String key, List<String> keys, boolean reverse, String column) {
        String expr;
        if (!keys.contains(key) || column.equals(key)) {
            expr = column + " COLLATE NOCASE";
        } else if (key.startsWith("count")) {
            expr = key;
        } else {
            expr = "max(" + key + ")" + ("year".equals(key) ? "" : " COLLATE NOCASE");
        }
        return expr + (reverse ? " DESC" : "") + ", " + column + " COLLATE NOCASE";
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

    /** FROM ... ORDER BY of a set's songs (a ? takes the name or playlist id), or null for no set. */
    private String songSource(int id) {
        // Named types filter on their column. -1 takes every song, and 0 or any other negative id
        // outside the cases below falls through to null.
        String column = groupColumn(id);
        if (column != null) {
            return " FROM musictbl WHERE " + column + " = ? ORDER BY " + musicOrder;
        } else if (id == -1) {
            return " FROM musictbl ORDER BY " + musicOrder;
        } else if (id == -2) {
            // A play_time of 0 means never played or cleared by updatePlayRecord, so those songs
            // are left out.
            return " FROM musictbl WHERE play_time > 0 ORDER BY play_time DESC, _id DESC LIMIT " + RECENT_LIMIT;
        } else if (id == -3) {
            return " FROM musictbl ORDER BY date DESC, _id DESC LIMIT " + RECENT_LIMIT;
        }
        // Joining musictbl drops links whose song row is gone. Entries keep their saved sort, with
        // insertion order breaking ties.
        return id > 0 ? " FROM music_playlist JOIN musictbl ON musictbl._id = music_id WHERE playlist_id = ?"
                + " ORDER BY music_playlist.sort, music_playlist._id" : null;
    }

    /** The value for songSource's ?: the set's name for -4, -5, -6, -8, the playlist id above 0, else none. */
    private static String[] songArgs(int id, String name) {
        if (groupColumn(id) != null) {
            // A null name binds as "", so only rows whose column holds an empty string match; SQL
            // = never matches NULL.
            return new String[]{name == null ? "" : name};
        }
        // -1, -2 and -3 have no placeholder and bind nothing.
        return id > 0 ? new String[]{String.valueOf(id)} : null;
    }

    /** Songs in -1, -2, -3, 1 and playlists; the number of artists, albums, folders, genres for -4, -5, -6, -8. */
    public final int getSetMusicCount(int setId) {
        String column = groupColumn(setId);
        if (column != null) {
            // count(DISTINCT) skips NULL, so songs with no value in the column add no set to the
            // count.
            return queryInt("SELECT count(DISTINCT " + column + ") FROM musictbl", null);
        }
        String source = songSource(setId);
        // The source runs as a subquery, so its LIMIT still applies and -2 or -3 counts at most
        // 100. A null name is passed here only for ids that are not named types, which bind no
        // name.
        return source == null ? 0 : queryInt("SELECT count(*) FROM (SELECT musictbl._id" + source + ")",
                songArgs(setId, null));
    }

    /** The sets of a type (-4 artists, -5 albums, -6 folders, -8 genres) with their song counts. */
    public final List<MusicSet> getMusicSets(int type) {
        if (groupColumn(type) == null) {
            // A type with no column returns an empty list instead of building SQL with a null
            // column.
            return new ArrayList<>();
        }
        return querySets(type, "", null);
    }

    /** The albums of one artist, in the album sort. */
    public final List<MusicSet> getSongsByArtist(String artist) {
        // Type -5 makes each row an album and applies albumOrder.
        return querySets(-5, " WHERE artist = ?", new String[]{artist == null ? "" : artist});
    }

    /** The sets of a type among the songs `where` keeps; albums and artists in their saved sort, others by name. */
    private List<MusicSet> querySets(int type, String where, String[] args) {
        String column = groupColumn(type);
        // Artists and albums follow their saved sort. Folders and genres sort by name.
        String order = type == -5 ? albumOrder : type == -4 ? artistOrder : column + " COLLATE NOCASE";
        List<MusicSet> sets = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery("SELECT " + column + ", count(musictbl._id) FROM musictbl" + where
                + " GROUP BY " + column + " ORDER BY " + order, args);
        try {
            while (cursor.moveToNext()) {
                // Each group becomes a set of the given type, named by the column value and
                // carrying its song count.
                sets.add(new MusicSet(type, cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            close(cursor);
        }
        return sets;
    }

    /** The user playlists in their saved order, after the favourites when asked. */
    public final List<MusicSet> getMusicSetList(boolean withFavourite) {
        List<MusicSet> sets = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery("SELECT p._id, p.name, p.sort, (SELECT count(*) FROM music_playlist mp"
                + " JOIN musictbl m ON m._id = mp.music_id WHERE mp.playlist_id = p._id) FROM playlist p"
                + " WHERE p._id >= ? ORDER BY p._id = 1 DESC, p.sort, p._id", new String[]{withFavourite ? "1" : "2"});
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // The favourites name comes from MusicSetUtil, not from the stored row.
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

    /** Saves each user playlist's sort index. */
    public final void updatePlaylistOrder(List<MusicSet> sets) {
        SQLiteDatabase db = getDatabase();
        // One transaction writes every index together, or none of them on failure.
        db.beginTransaction();
        try {
            for (MusicSet set : sets) {
                // "_id > 1" leaves favourites' sort unchanged even when it appears in the list.
                db.execSQL("UPDATE playlist SET sort = ? WHERE _id = ? AND _id > 1",
                        new Object[]{set.getSortIndex(), set.getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final List<Music> queryAllMusic() {
        return queryMusicsInSet(new MusicSet(-1));
    }

    /** A set's songs: library sets in the song sort, -2 by last play, -3 by date added, playlists in their order. */
    public final ArrayList<Music> queryMusicsInSet(MusicSet set) {
        int id = set.getId();
        String source = songSource(id);
        if (source == null) {
            return new ArrayList<>();
        }
        // The name is bound only for named types, and playlists bind their id.
        return queryMusics(MUSIC_COLUMNS + source, songArgs(id, set.getName()));
    }

    /** The first of a set's songs in its shown order, or null. */
    public final Music getFirstMusic(MusicSet set) {
        String source = songSource(set.getId());
        List<Music> list = source == null ? new ArrayList<Music>()
                : queryMusics("SELECT * FROM (" + MUSIC_COLUMNS + source + ") LIMIT 1", songArgs(set.getId(), set.getName()));
        return list.isEmpty() ? null : list.get(0);
    }

    public final Music getMusic(int musicId) {
        List<Music> list = queryMusics(MUSIC_COLUMNS + " FROM musictbl WHERE _id = ?", new String[]{String.valueOf(musicId)});
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<Music> queryMusics(String sql, String[] args) {
        ArrayList<Music> list = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Indices follow MUSIC_COLUMNS.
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
     * Makes the library hold exactly the scanned songs: known paths keep their id, play record and
     * playlists; missing ones are removed. Returns the song count afterwards.
     */
    public final int updateLibrary(List<Music> scanned) {
        SQLiteDatabase db = getDatabase();
        Set<String> paths = new HashSet<>();
        db.beginTransaction();
        try {
            for (Music music : scanned) {
                String path = music.getPath();
                // Null paths are skipped, and so are repeated paths in the scan, where the first
                // occurrence wins.
                if (path == null || !paths.add(path)) {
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
                int slash = path.lastIndexOf('/');
                // folder_path is everything before the last slash. Example: /sdcard/Music/a.mp3
                // gives /sdcard/Music. /a.mp3, with its slash at index 0, and a path with no slash
                // both give /.
                values.put("folder_path", slash > 0 ? path.substring(0, slash) : "/");
                // Updating by the unique path first lets an existing row keep its _id, date, play
                // record and playlist links. Only when no row matched are path and date added and
                // a new row inserted.
                if (db.update("musictbl", values, "path = ?", new String[]{path}) == 0) {
                    values.put("path", path);
                    // A missing date is replaced by the current time, so the -3 list can still
                    // place the song.
                    values.put("date", music.getDateAdded() > 0 ? music.getDateAdded() : System.currentTimeMillis());
                    db.insert("musictbl", null, values);
                }
            }
            List<Integer> gone = new ArrayList<>();
            // All rows whose path was not in this scan are collected first, then deleted after the
            // cursor is closed.
            Cursor cursor = db.rawQuery("SELECT _id, path FROM musictbl", null);
            try {
                while (cursor.moveToNext()) {
                    if (!paths.contains(cursor.getString(1))) {
                        gone.add(cursor.getInt(0));
                    }
                }
            } finally {
                close(cursor);
            }
            for (int id : gone) {
                // deleteMusic also removes playlist links and song artwork, and inside this
                // transaction the whole reconcile commits or rolls back together.
                deleteMusic(id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Counted after the transaction has ended.
        return getSetMusicCount(-1);
    }

    /** Removes a song from the library, its playlists and its artwork. */
    public final void deleteMusic(int musicId) {
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(musicId)};
        // Called from updateLibrary, these deletes share its transaction; called alone, each
        // delete stands on its own.
        db.delete("musictbl", "_id = ?", args);
        db.delete("music_playlist", "music_id = ?", args);
        db.delete("album_picture", "type = 0 AND s_id = ?", args);
    }

    /** count >= 0 stamps playTime and adds count plays; count < 0 clears the record (musicId 0: every song). */
    public final void updatePlayRecord(int musicId, long playTime, int count) {
        if (count < 0) {
            // "? IN (0, _id)" matches every row when musicId is 0, and only that song otherwise.
            // playTime is ignored here.
            getDatabase().execSQL("UPDATE musictbl SET play_time = 0, play_count = 0 WHERE ? IN (0, _id)",
                    new Object[]{musicId});
        } else {
            // play_count grows by count, so a count of 0 only updates play_time.
            getDatabase().execSQL("UPDATE musictbl SET play_time = ?, play_count = play_count + ? WHERE _id = ?",
                    new Object[]{playTime, count, musicId});
        }
    }

    public final boolean containsPlaylist(String name) {
        return queryInt("SELECT count(*) FROM playlist WHERE name = ?", new String[]{name}) > 0;
    }

    /** The playlist with this name, created last in the saved order when there is none. */
    public final MusicSet createPlaylist(String name) {
        // queryInt returns 0 when no row matches, and 0 is never an autoincrement id, so 0 means
        // none.
        int id = queryInt("SELECT _id FROM playlist WHERE name = ?", new String[]{name});
        if (id > 0) {
            return new MusicSet(id, name, getSetMusicCount(id));
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        // One past the largest sort. With only favourites at the default 0, the first new playlist
        // gets 1. Sorts 1 to 3 give 4.
        values.put("sort", queryInt("SELECT ifnull(max(sort), 0) + 1 FROM playlist", null));
        values.put("date", System.currentTimeMillis());
        MusicSet set = new MusicSet((int) getDatabase().insert("playlist", null, values), name, 0);
        set.setSortIndex(values.getAsInteger("sort"));
        return set;
    }

    /** Adds a song at the end of a playlist; false when it was there already. */
    public final boolean addMusicToPlaylist(int musicId, int playlistId) {
        return addToPlaylist(Collections.singletonList(musicId), playlistId);
    }

    /** Adds the songs not yet in the playlist, in list order; true when any was added. */
    public final boolean addMusicsToPlaylist(List<Music> musics, MusicSet playlist) {
        List<Integer> ids = new ArrayList<>(musics.size());
        for (Music music : musics) {
            ids.add(music.getId());
        }
        return addToPlaylist(ids, playlist.getId());
    }

    public final boolean addSetToPlaylist(MusicSet set, MusicSet playlist) {
        return addMusicsToPlaylist(queryMusicsInSet(set), playlist);
    }

    private boolean addToPlaylist(List<Integer> musicIds, int playlistId) {
        SQLiteDatabase db = getDatabase();
        // ?1 is the song and ?2 the playlist. INSERT ... SELECT ... WHERE NOT EXISTS adds a row
        // only when the pair is absent, with sort one past the playlist's current maximum.
        // Example: sorts 1, 2 and 5 give 6.
        SQLiteStatement insert = db.compileStatement("INSERT INTO music_playlist (music_id, playlist_id, sort)"
                + " SELECT ?1, ?2, (SELECT ifnull(max(sort), 0) + 1 FROM music_playlist WHERE playlist_id = ?2)"
                + " WHERE NOT EXISTS (SELECT 1 FROM music_playlist WHERE playlist_id = ?2 AND music_id = ?1)");
        boolean added = false;
        db.beginTransaction();
        try {
            for (int musicId : musicIds) {
                // Numbered parameters bind once and apply at every occurrence of ?1 and ?2.
                insert.bindLong(1, musicId);
                insert.bindLong(2, playlistId);
                // executeUpdateDelete returns 1 when a row was added and 0 when the song was
                // already present.
                added |= insert.executeUpdateDelete() > 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The statement is closed after the transaction has ended.
            insert.close();
        }
        return added;
    }

    public final void removeFromPlaylist(int musicId, int playlistId) {
        getDatabase().delete("music_playlist", "music_id = ? AND playlist_id = ?",
                new String[]{String.valueOf(musicId), String.valueOf(playlistId)});
    }

    /** Saves the list order as the playlist's song order. */
    public final void updatePlaylistMusicOrder(int playlistId, List<Music> musics) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < musics.size(); i++) {
                // Rewrites sorts as 1 to n in list order. A song not in the playlist matches no
                // row and changes nothing.
                db.execSQL("UPDATE music_playlist SET sort = ? WHERE playlist_id = ? AND music_id = ?",
                        new Object[]{i + 1, playlistId, musics.get(i).getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final boolean isFavourite(int musicId) {
        return queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = 1 AND music_id = ?",
                new String[]{String.valueOf(musicId)}) > 0;
    }

    /**
     * The image chosen for a song (type 0, song id) or set (type 1, set id), or null; artists, albums,
     * folders and genres share their id, so they are also matched by name.
     */
    public final String getArtwork(int type, int id, String name) {
        // artworkWhere and artworkArgs must agree on the number of placeholders.
        Cursor cursor = getDatabase().rawQuery("SELECT path FROM album_picture WHERE " + artworkWhere(type, id),
                artworkArgs(type, id, name));
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close(cursor);
        }
    }

    private static String artworkWhere(int type, int id) {
        // Named set types also compare s_name, because all artists share id -4, and so on for the
        // other types. Songs and playlists are identified by id alone.
        return "type = ? AND s_id = ?" + (type == 1 && groupColumn(id) != null ? " AND s_name = ?" : "");
    }

    private static String[] artworkArgs(int type, int id, String name) {
        String[] args = {String.valueOf(type), String.valueOf(id), name == null ? "" : name};
        // Trimmed to two values when there is no s_name placeholder, since the bound values must
        // match the placeholders.
        return type == 1 && groupColumn(id) != null ? args : Arrays.copyOf(args, 2);
    }

    public final void setArtwork(int type, int id, String name, String path) {
        // Deleting first keeps at most one row per target, so getArtwork's first row is the
        // current choice.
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
        Cursor cursor = getDatabase().query("equalizer", new String[]{"_id", "name", "levels", "bass", "virtualizer",
                "builtin"}, where, null, null, null, "builtin DESC, _id");
        try {
            while (cursor.moveToNext()) {
                // levels hold comma-separated integers. Example: "300,0,0,0,300" gives five bands,
                // so the band count follows the stored string.
                String[] parts = cursor.getString(2).split(",");
                int[] levels = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    levels[i] = Integer.parseInt(parts[i].trim());
                }
                EqualizerPreset preset = new EqualizerPreset(cursor.getString(1), levels, cursor.getFloat(3),
                        cursor.getFloat(4));
                preset.id = cursor.getInt(0);
                preset.builtIn = cursor.getInt(5) == 1;
                presets.add(preset);
            }
        } finally {
            close(cursor);
        }
        return presets;
    }

    public final boolean nameExists(String name) {
        return queryInt("SELECT count(*) FROM equalizer WHERE name = ?", new String[]{name}) > 0;
    }

    /** Inserts a new preset (id 0; its id is set) or updates a saved one. */
    public final void savePreset(EqualizerPreset preset) {
        ContentValues values = new ContentValues();
        values.put("name", preset.name);
        // Arrays.toString gives "[300, 0, -100]". Removing the brackets and spaces leaves
        // "300,0,-100", the format queryPresets splits.
        values.put("levels", Arrays.toString(preset.bandLevels).replaceAll("[\\[\\] ]", ""));
        values.put("bass", preset.bass);
        values.put("virtualizer", preset.virtualizer);
        // Updates only when an id is set and the row still exists. Otherwise, including after a
        // delete, a new row is inserted and the preset takes its id. builtin is not written, so an
        // update keeps the row's flag and an insert gets the default 0.
        if (preset.id > 0 && getDatabase().update("equalizer", values, "_id = ?",
                new String[]{String.valueOf(preset.id)}) > 0) {
            return;
        }
        preset.id = (int) getDatabase().insert("equalizer", null, values);
        preset.builtIn = false;
    }

    public final void deletePreset(EqualizerPreset preset) {
        getDatabase().delete("equalizer", "_id = ?", new String[]{String.valueOf(preset.id)});
    }

    private int queryInt(String sql, String[] args) {
        Cursor cursor = getDatabase().rawQuery(sql, args);
        try {
            // No row gives 0, which callers read as none or false.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            close(cursor);
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        /**
         * Names and level strings alternate, so onCreate steps through the array by two.
         */
        private static final String[] BUILT_IN_PRESETS = {"Normal", "300,0,0,0,300", "Classical", "500,300,-200,400,400",
                "Dance", "600,0,200,400,100", "Flat", "0,0,0,0,0", "Folk", "300,0,0,200,-100",
                "Heavy Metal", "400,100,900,300,0", "Hip Hop", "500,300,0,100,300",
                "Jazz", "400,200,-200,200,500", "Pop", "-100,200,500,100,-200", "Rock", "500,300,-100,300,500"};

        Helper(Context context) {
            super(context, "music.db", null, 1);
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
            db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                    + " s_id INTEGER, s_name TEXT, path TEXT)");
            db.execSQL("CREATE TABLE equalizer (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT,"
                    + " bass REAL DEFAULT 0, virtualizer REAL DEFAULT 0, builtin INTEGER DEFAULT 0)");
            // Favourites is seeded with _id 1, which getMusicSetList, isFavourite and
            // updatePlaylistOrder rely on.
            db.execSQL("INSERT INTO playlist (_id, name) VALUES (1, ?)", new Object[]{MusicSetUtil.getSetName(1)});
            for (int i = 0; i < BUILT_IN_PRESETS.length; i += 2) {
                db.execSQL("INSERT INTO equalizer (name, levels, builtin) VALUES (?, ?, 1)",
                        new Object[]{BUILT_IN_PRESETS[i], BUILT_IN_PRESETS[i + 1]});
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
