/*
 * Typed getters and setters over the "music_preferences" SharedPreferences file, reached through a
 * process-wide singleton. getInstance binds the singleton to MyApplication.instance and rebuilds
 * it when that object changes. Each value has its own key and default, and per-set and per-song
 * values put the id into the key. Setters use apply, so a new value can be read at once while the
 * disk write happens later.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/** The app's settings (SharedPreferences). */
public final class MusicPreferences {
    private static final String NAME = "music_preferences";
    /**
     * The shared single instance; only getInstance creates or replaces it.
     */
    private static MusicPreferences instance;

    /**
     * The context it was built with, compared by identity in getInstance.
     */
    private final Context context;
    private final SharedPreferences prefs;

    private MusicPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MusicPreferences getInstance() {
        Context app = MyApplication.instance;
        // Compared by reference, so a different application object gets a fresh instance.
        if (instance == null || instance.context != app) {
            instance = new MusicPreferences(app);
        }
        return instance;
    }

    /** 0 list, 1 grid, for the sets of a type (key = set id). */
    public final int getViewMode(int setId) {
        // One key per set id: set 7 reads view_mode_7, and a set with nothing stored gives list
        // mode.
        return prefs.getInt("view_mode_" + setId, 0);
    }

    public final void setViewMode(int setId, int mode) {
        prefs.edit().putInt("view_mode_" + setId, mode).apply();
    }

    /** Song sort key: title, artist, album, folder_path, date or year. */
    public final String getMusicSort() {
        // Defaults to title.
        return prefs.getString("music_sort", "title");
    }

    public final void setMusicSort(String key) {
        prefs.edit().putString("music_sort", key).apply();
    }

    public final boolean isMusicSortReverse() {
        // The reverse flags default to false for all three sort kinds.
        return prefs.getBoolean("music_sort_reverse", false);
    }

    public final void setMusicSortReverse(boolean reverse) {
        prefs.edit().putBoolean("music_sort_reverse", reverse).apply();
    }

    /** Album sort key: album, artist, year or count(musictbl._id). */
    public final String getAlbumSort() {
        return prefs.getString("album_sort", "album");
    }

    public final void setAlbumSort(String key) {
        prefs.edit().putString("album_sort", key).apply();
    }

    public final boolean isAlbumSortReverse() {
        return prefs.getBoolean("album_sort_reverse", false);
    }

    public final void setAlbumSortReverse(boolean reverse) {
        prefs.edit().putBoolean("album_sort_reverse", reverse).apply();
    }

    /** Artist sort key: artist or count(musictbl._id). */
    public final String getArtistSort() {
        return prefs.getString("artist_sort", "artist");
    }

    public final void setArtistSort(String key) {
        prefs.edit().putString("artist_sort", key).apply();
    }

    public final boolean isArtistSortReverse() {
        return prefs.getBoolean("artist_sort_reverse", false);
    }

    public final void setArtistSortReverse(boolean reverse) {
        prefs.edit().putBoolean("artist_sort_reverse", reverse).apply();
    }

    /** When the sleep timer stops the music (ms since the epoch), 0 when off. */
    public final long getSleepEndTime() {
        // 0 by default, meaning no timer; MusicPlayService subtracts the current time, so a past
        // value also means no timer.
        return prefs.getLong("sleep_end_time", 0L);
    }

    public final void setSleepEndTime(long time) {
        prefs.edit().putLong("sleep_end_time", time).apply();
    }

    public final void setSleepMinutes(int minutes) {
        // Stored under its own key; it does not change sleep_end_time.
        prefs.edit().putInt("sleep_minutes", minutes).apply();
    }

    public final boolean isDeskLrcEnabled() {
        // Off by default; DeskLrcService reads it to decide whether to run.
        return prefs.getBoolean("desk_lrc", false);
    }

    public final void setDeskLrcEnabled(boolean enabled) {
        prefs.edit().putBoolean("desk_lrc", enabled).apply();
    }

    public final boolean isLrcFullScreen() {
        // Both lyric view flags default to off.
        return prefs.getBoolean("lrc_full_screen", false);
    }

    public final void setLrcFullScreen(boolean fullScreen) {
        prefs.edit().putBoolean("lrc_full_screen", fullScreen).apply();
    }

    /** Whether the play screen shows lyrics instead of the cover. */
    public final boolean isPlayPageSwitched() {
        return prefs.getBoolean("play_page_switched", false);
    }

    public final void setPlayPageSwitched(boolean switched) {
        prefs.edit().putBoolean("play_page_switched", switched).apply();
    }

    public final boolean isGuideShown() {
        // False until set, so a first run sees the guide as not shown.
        return prefs.getBoolean("guide_shown", false);
    }

    public final void setGuideShown(boolean shown) {
        prefs.edit().putBoolean("guide_shown", shown).apply();
    }

    /** The play mode's type code (PlayMode.getType()). */
    public final int getPlayMode() {
        // Defaults to type code 2 when nothing is stored.
        return prefs.getInt("play_mode", 2);
    }

    public final void setPlayMode(int type) {
        prefs.edit().putInt("play_mode", type).apply();
    }

    /** The lyric file chosen for a song, or null. */
    public final String getLrcPath(int musicId) {
        // One key per song id, for example lrc_path_42.
        return prefs.getString("lrc_path_" + musicId, null);
    }

    public final void setLrcPath(int musicId, String path) {
        // Passing null to putString removes the key, so getLrcPath returns null again.
        prefs.edit().putString("lrc_path_" + musicId, path).apply();
    }
}
