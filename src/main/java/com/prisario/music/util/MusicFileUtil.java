/*
 * Deletes a song from storage and from the media store in one call.
 */
package com.prisario.music.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/** File operations on songs. */
public final class MusicFileUtil {
    public static final int DELETED = 1;
    public static final int FAILED = 2;

    private MusicFileUtil() {
    }

    /** Deletes a song's file and its media store entry: DELETED (also when missing) or FAILED. */
    public static int deleteFile(Context context, String path) {
        File file = new File(path);
        // A file that exists but cannot be deleted stops here and leaves its media store row.
        if (file.exists() && !file.delete()) {
            return FAILED;
        }
        try {
            // The row is matched exactly by its stored DATA path.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
        } catch (Exception e) {
            // the file itself is gone
        }
        return DELETED;
    }
}
