/*
 * Resolves a song's lyric file, reads and parses it through UiThreadRunner.execute, then hands the
 * result to the view via runOnUiThread. The view's tag carries the song the view is meant to show,
 * so a late result for an earlier song is dropped. find and the private helpers block on file I/O.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.widget.UiThreadRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Finds and reads a song's lyrics off the main thread for an LrcView. */
public final class LrcLoader {

    private LrcLoader() {
    }

    /** Sets the song's lyric (null: none) on the view unless it was re-tagged for another song. */
    public static void load(final Music music, final LrcView view) {
        // Clears the old lyric only when the view held another song, so reloading the same song
        // keeps its lines on screen until the new result arrives.
        if (!music.equals(view.getTag())) {
            view.setLyric(null);
        }
        view.setTag(music);
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                final Lyric lyric = find(music);
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If load was called again for another song meanwhile, the tag has changed
                        // and this stale result is discarded.
                        if (music.equals(view.getTag())) {
                            view.setLyric(lyric);
                        }
                    }
                });
            }
        });
    }

    /** The song's lyric read from its lyric file (see findLrcFile); null if none. Blocks on file I/O. */
    public static Lyric find(Music music) {
        File file = findLrcFile(music);
        return file == null ? null : read(file);
    }

    /** The lyric file chosen for the song, else an .lrc of the same name beside it, else null. */
    private static File findLrcFile(Music music) {
        String chosen = MusicPreferences.getInstance().getLrcPath(music.getId());
        // A stored path that no longer names a regular file falls through to the same-name search.
        if (chosen != null && new File(chosen).isFile()) {
            return new File(chosen);
        }
        String path = music.getPath();
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // The extension is cut only when the last dot follows the last slash: "/m/song.mp3"
        // becomes "/m/song.lrc", while "/m/a.b/song" becomes "/m/a.b/song.lrc".
        File same = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
        return same.isFile() ? same : null;
    }

    /** Parses a UTF-8 .lrc file; null if unreadable or without a timed line. */
    private static Lyric read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is gathered before decoding, so a multibyte character split across
            // two 8192-byte reads is not broken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            String text = new String(out.toByteArray(), Charset.forName("UTF-8"));
            // Strips a leading byte order mark; trim does not remove it, and Lyric only reads time
            // tags at a row's start, so the first row's tags would be lost.
            if (text.startsWith("\uFEFF")) {
                text = text.substring(1);
            }
            Lyric lyric = Lyric.parse(text);
            // A file without any timed line reads as no lyric, so the view shows its no-lyrics
            // text.
            return lyric.size() == 0 ? null : lyric;
        } catch (IOException e) {
            // A failed read is treated the same as a missing file.
            return null;
        }
    }
}
