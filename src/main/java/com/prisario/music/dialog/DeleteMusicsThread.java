/*
 * Thread that runs the shared deleteFiles loop over a list of songs. DeleteSetThread calls the
 * same static method. Each song's file is removed through MusicFileUtil, and only when that
 * reports DELETED are its database row and queue entry dropped. The two totals go to the
 * fragment's handler as message 1, with the fragment's activity as the Context.
 */
package com.prisario.music.dialog;

import android.content.Context;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;

import java.util.ArrayList;
import java.util.List;

/** Deletes the files of several songs off the main thread. */
final class DeleteMusicsThread extends Thread {
    private final ConfirmDialogFragment fragment;
    private final ArrayList<Music> musics;

    /**
     * The raw list is taken as Music without a check, so every entry must be a Music.
     */
    @SuppressWarnings("unchecked")
    DeleteMusicsThread(ConfirmDialogFragment fragment, ArrayList musics) {
        this.fragment = fragment;
        this.musics = musics;
    }

    @Override
    public void run() {
        deleteFiles(fragment, musics);
    }

    /** A deleted song leaves the library and the queue; then (deleted, failed) go to the handler. */
    static void deleteFiles(ConfirmDialogFragment fragment, List<Music> musics) {
        // The activity is read here and sent in the message, so the handler reports and refreshes
        // with the same Context.
        Context context = fragment.activity;
        int deleted = 0;
        int failed = 0;
        for (Music music : musics) {
            if (MusicFileUtil.deleteFile(context, music.getPath()) == MusicFileUtil.DELETED) {
                MusicDatabase.getInstance().deleteMusic(music.getId());
                MusicPlayService.removeFromQueue(context, music);
                deleted++;
            } else {
                failed++;
            }
        }
        // Five songs with one failure send arg1 4 and arg2 1. An empty list sends 0 and 0.
        fragment.handler.obtainMessage(1, deleted, failed, context).sendToTarget();
    }
}
