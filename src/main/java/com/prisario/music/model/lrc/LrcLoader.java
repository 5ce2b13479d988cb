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

/**
 * Finds and reads a song's lyrics off the main thread and hands them to an LrcView.
 */
public final class LrcLoader {

    private LrcLoader() {
    }

    /**
     * Tags the view with the song, reads the lyric file in the background, then sets the lyric on
     * the view unless the view was tagged for another song meanwhile. A song without a lyric file
     * gets a null lyric ("no lyrics").
     */
    public static void load(final Music music, final LrcView view) {
        if (!music.equals(view.getTag())) {
            // Another song's lines must not stay up while this one's load.
            view.setLyric(null);
        }
        view.setTag(music);
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                File file = findLrcFile(music);
                final Lyric lyric = file == null ? null : read(file);
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (music.equals(view.getTag())) {
                            view.setLyric(lyric);
                        }
                    }
                });
            }
        });
    }

    /**
     * The lyric file chosen for the song if it still exists, else an .lrc beside the audio file
     * with the same base name (any case of the extension), else null.
     */
    public static File findLrcFile(Music music) {
        String chosen = MusicPreferences.getInstance().getLrcPath(music.getId());
        if (chosen != null && new File(chosen).isFile()) {
            return new File(chosen);
        }
        String path = music.getPath();
        if (path == null) {
            return null;
        }
        File audio = new File(path);
        File dir = audio.getParentFile();
        if (dir == null) {
            return null;
        }
        String name = audio.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        File same = new File(dir, base + ".lrc");
        if (same.isFile()) {
            return same;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().equalsIgnoreCase(base + ".lrc")) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Reads and parses an .lrc file (UTF-8, a byte order mark is dropped); null if it cannot be
     * read or holds no timed line.
     */
    public static Lyric read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            String text = new String(out.toByteArray(), Charset.forName("UTF-8"));
            if (text.startsWith("\uFEFF")) {
                text = text.substring(1);
            }
            Lyric lyric = Lyric.parse(text);
            return lyric.size() == 0 ? null : lyric;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
