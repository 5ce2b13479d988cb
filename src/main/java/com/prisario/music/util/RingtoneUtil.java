/*
 * Offers string checks, turns a file or content uri into a file path, and sets a stored song as
 * the ringtone. setRingtone looks the song up by id in MusicDatabase and checks that its file
 * exists. It then asks for the write-settings grant where the platform needs one and hands a uri
 * from getMediaUri to RingtoneManager. getMediaUri prefers an existing media store row for the
 * path, inserts one when none matches, and falls back to a file uri. Failures come back as null or
 * false, never as exceptions.
 */
package com.prisario.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;

import java.io.File;

/** Ringtone, string checks and uri-to-path lookup. */
public final class RingtoneUtil {

    private RingtoneUtil() {
    }

    /**
     * Only null and zero length count as empty, so " " passes here, while isInvalidName also
     * rejects whitespace-only names.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Null or blank. */
    public static boolean isInvalidName(String name) {
        return name == null || name.trim().isEmpty();
    }

    /** The file path behind a file:// or content:// uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // The DATA column of the first row is taken as the path. An empty cursor or any
                // query error gives null, and finally closes the cursor on every exit, the early
                // return included.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** Makes the song the ringtone; false when its file is missing, settings are not writable (their screen opens) or on failure. */
    public static boolean setRingtone(Context context, int musicId) {
        Music music = MusicDatabase.getInstance().getMusic(musicId);
        if (music == null || music.getPath() == null || !new File(music.getPath()).exists()) {
            return false;
        }
        try {
            // From API 23 on, writing system settings needs a user grant. Without it the settings
            // screen opens and false is returned, so the caller has to try again once the user
            // allows it. The new-task flag lets the screen start from a context that is not an
            // activity.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                    getMediaUri(context, music));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The song's media store uri (inserted when missing), else its file uri. */
    private static Uri getMediaUri(Context context, Music music) {
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{music.getPath()}, null);
            // A row whose DATA equals the exact path supplies the id for the content uri.
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(base, cursor.getLong(0));
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, music.getPath());
            values.put(MediaStore.MediaColumns.TITLE, music.getTitle());
            // The inserted row is flagged as a ringtone. If insert returns null or anything
            // throws, control falls through to the file uri below.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            Uri uri = context.getContentResolver().insert(base, values);
            if (uri != null) {
                return uri;
            }
        } catch (Exception e) {
            // fall back to the file itself
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(music.getPath()));
    }
}
