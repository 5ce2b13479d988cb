package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.widget.UiThreadRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Shows the art of a song or a set in an ImageView: the picture chosen for it (album_picture),
 * else the picture embedded in the song file (for a set, its first song), else the placeholder.
 * The placeholder shows at once; the picture is read and decoded at the asked size in the
 * background. The view is tagged with its request, so a row recycled for another song before its
 * picture arrives keeps the newer one.
 */
public final class AlbumArtLoader {
    /** Decode size, in pixels, for list rows that ask for no size. */
    public static final int DEFAULT_SIZE = 160;

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 16, 16 * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** Requests known to have no picture, so scrolling does not read their files again. */
    private static final Set<String> MISSES = Collections.synchronizedSet(new HashSet<String>());

    private AlbumArtLoader() {
    }

    /** A set's art decoded at width x height. */
    public static void load(ImageView view, MusicSet set, int width, int height, int placeholder) {
        String key = "set:" + set.getId() + ":" + set.getName() + ":" + width + "x" + height;
        start(view, key, null, set, width, height, placeholder);
    }

    /** A set's art at the default size. */
    public static void load(ImageView view, MusicSet set, int placeholder) {
        load(view, set, DEFAULT_SIZE, DEFAULT_SIZE, placeholder);
    }

    /** A song's art at the default size. */
    public static void load(ImageView view, Music music, int placeholder) {
        String key = "music:" + music.getId() + ":" + DEFAULT_SIZE;
        start(view, key, music, null, DEFAULT_SIZE, DEFAULT_SIZE, placeholder);
    }

    private static void start(final ImageView view, final String key, final Music music,
            final MusicSet set, final int width, final int height, final int placeholder) {
        view.setTag(R.id.album_art_request, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(placeholder);
        if (MISSES.contains(key)) {
            return;
        }
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = music != null ? loadMusicBitmap(music, width, height)
                            : loadSetBitmap(set, width, height);
                } catch (RuntimeException e) {
                    // an unreadable database or file: the placeholder stays
                    Log.w("AlbumArtLoader", "no art for " + key, e);
                    return;
                }
                if (bitmap == null) {
                    MISSES.add(key);
                    return;
                }
                CACHE.put(key, bitmap);
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag(R.id.album_art_request))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Forgets decoded pictures, e.g. after the artwork of a song or set was changed. */
    public static void clearCache() {
        CACHE.evictAll();
        MISSES.clear();
    }

    static Bitmap loadMusicBitmap(Music music, int width, int height) {
        Bitmap bitmap = decodeFile(chosenMusicArtwork(music), width, height);
        if (bitmap == null) {
            bitmap = decodeEmbedded(music.getPath(), width, height);
        }
        return bitmap;
    }

    static Bitmap loadSetBitmap(MusicSet set, int width, int height) {
        Bitmap bitmap = decodeFile(chosenSetArtwork(set), width, height);
        if (bitmap == null) {
            List<Music> musics = setMusics(set);
            if (musics != null && !musics.isEmpty()) {
                bitmap = loadMusicBitmap(musics.get(0), width, height);
            }
        }
        return bitmap;
    }

    /** The picture chosen for the song in album_picture (type 0, no name), or null. */
    private static String chosenMusicArtwork(Music music) {
        return MusicDatabase.getInstance().getArtwork(0, music.getId(), "");
    }

    /** The picture chosen for the set in album_picture (type 1, the set's id and name), or null. */
    private static String chosenSetArtwork(MusicSet set) {
        return MusicDatabase.getInstance().getArtwork(1, set.getId(), set.getName());
    }

    private static List<Music> setMusics(MusicSet set) {
        return MusicDatabase.getInstance().queryMusicsInSet(set);
    }

    private static Bitmap decodeFile(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeEmbedded(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        byte[] data;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            data = retriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            data = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The largest power of two that keeps the decoded picture at least width x height (a size of 0
     * or less asks for the full picture).
     */
    static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
