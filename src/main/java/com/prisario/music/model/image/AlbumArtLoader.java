/*
 * Loads cover pictures for songs and song sets into ImageViews. start puts the placeholder up,
 * runs the lookup through UiThreadRunner.execute and posts any bitmap found back with
 * runOnUiThread. musicBitmap and setBitmap try the stored artwork path first and then the embedded
 * picture. decode scales either source down using sampleSize.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.widget.UiThreadRunner;


import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Art of a song or set: the picture chosen in album_picture, else the song's (a set's first song's)
 * embedded picture, else the placeholder. Decoded in the background; the view's tag keeps the
 * newest request, so a recycled row is not given an older picture.
 */
public final class AlbumArtLoader {
    /**
     * Target width and height used by the overloads that take no size.
     */
    public static final int DEFAULT_SIZE = 160;

    private AlbumArtLoader() {
    }

    public static void load(ImageView view, MusicSet set, int width, int height, int placeholder) {
        start(view, null, set, width, height, placeholder);
    }

    public static void load(ImageView view, MusicSet set, int placeholder) {
        start(view, null, set, DEFAULT_SIZE, DEFAULT_SIZE, placeholder);
    }

    public static void load(ImageView view, Music music, int placeholder) {
        start(view, music, null, DEFAULT_SIZE, DEFAULT_SIZE, placeholder);
    }

    private static void start(final ImageView view, final Music music, final MusicSet set,
            final int width, final int height, int placeholder) {
        // A fresh object per call; comparing identity later tells whether a newer load for the
        // same view has started since.
        final Object request = new Object();
        view.setTag(R.id.album_art_request, request);
        view.setImageResource(placeholder);
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = music != null ? musicBitmap(music, width, height) : setBitmap(set, width, height);
                // With no bitmap, nothing is posted and the placeholder stays.
                if (bitmap != null) {
                    UiThreadRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getTag(R.id.album_art_request) == request) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Bitmap musicBitmap(Music music, int width, int height) {
        Bitmap bitmap = decode(MusicDatabase.getInstance().getArtwork(0, music.getId(), ""), null, width, height);
        // Falls back to the embedded picture only when the stored artwork gave no bitmap and the
        // song has a path.
        if (bitmap == null && music.getPath() != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(music.getPath());
                bitmap = decode(null, retriever.getEmbeddedPicture(), width, height);
            } catch (Exception e) {
                // unreadable file: the placeholder stays
            } finally {
                try {
                    // Released in finally, so the retriever is freed even when the file cannot be
                    // read.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap;
    }

    private static Bitmap setBitmap(MusicSet set, int width, int height) {
        Bitmap bitmap = decode(MusicDatabase.getInstance().getArtwork(1, set.getId(), set.getName()), null, width, height);
        if (bitmap == null) {
            // A set with no chosen picture borrows its first song's art, which may itself come
            // from the embedded picture.
            Music first = MusicDatabase.getInstance().getFirstMusic(set);
            if (first != null) {
                bitmap = musicBitmap(first, width, height);
            }
        }
        return bitmap;
    }

    /** Decodes a file (or the data) at the largest power-of-two step keeping width x height; null if none. */
    private static Bitmap decode(String path, byte[] data, int width, int height) {
        if (path == null && data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Pass 0 reads only the size, and that decode returns null under inJustDecodeBounds; pass
        // 1 decodes for real at the chosen inSampleSize.
        for (int pass = 0; pass < 2; pass++) {
            Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path, options)
                    : BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // An outWidth of 0 or less after pass 0 means the source could not be read, so the
            // null is returned.
            if (pass == 1 || options.outWidth <= 0) {
                return bitmap;
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
        }
        return null;
    }

    public static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        // Doubles while the next halving still meets both targets. For 1000x800 to 160x160, 2 and
        // 4 fit (250x200) but 8 gives 125x100, so the result is 4. A target of 0 on either side
        // gives 1.
        while (width > 0 && height > 0 && outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
