/*
 * Builds the fixed music sets and maps a set id back to its display title. The getters read the
 * title through the caller's Context, while getSetName reads it through the application instance,
 * so it needs no Context but relies on that instance being set. The ids given by the getters match
 * cases in getSetName, so any set built here resolves back to the same title.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** The fixed music sets and the titles of the set types. */
public final class MusicSetUtil {

    private MusicSetUtil() {
    }

    public static MusicSet getLocalMusicSet(Context context) {
        return new MusicSet(-1, context.getString(R.string.set_local_music));
    }

    public static MusicSet getRecentPlaySet(Context context) {
        return new MusicSet(-2, context.getString(R.string.set_recent_play));
    }

    public static MusicSet getRecentAddSet(Context context) {
        return new MusicSet(-3, context.getString(R.string.set_recent_add));
    }

    public static MusicSet getFavouriteSet(Context context) {
        return new MusicSet(1, context.getString(R.string.set_favourite));
    }

    /**
     * An id with no case, such as 0 or 2, yields an empty string instead of throwing.
     */
    public static String getSetName(int setId) {
        int res;
        switch (setId) {
            case -1:
                res = R.string.set_local_music;
                break;
            case -2:
                res = R.string.set_recent_play;
                break;
            case -3:
                res = R.string.set_recent_add;
                break;
            case -4:
                res = R.string.set_artists;
                break;
            case -5:
                res = R.string.set_albums;
                break;
            case -6:
                res = R.string.set_folders;
                break;
            case -8:
                res = R.string.set_genres;
                break;
            case 1:
                res = R.string.set_favourite;
                break;
            default:
                return "";
        }
        return MyApplication.instance.getString(res);
    }
}
