package com.prisario.music.dialog;

import android.content.Context;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the files of several songs off the main thread, then reports to the fragment's handler.
 */
final class DeleteMusicsThread extends Thread {
    private final ConfirmDialogFragment fragment;
    private final Context context;
    private final ArrayList<Music> musics;

    @SuppressWarnings("unchecked")
    DeleteMusicsThread(ConfirmDialogFragment fragment, ArrayList musics) {
        this.fragment = fragment;
        this.context = fragment.activity;
        this.musics = musics;
    }

    @Override
    public void run() {
        deleteFiles(fragment, context, musics);
    }

    /**
     * Deletes each song's file (MusicFileUtil: 1 deleted, 2 failed); a deleted song leaves the
     * library and the play queue. Then sends (deleted, failed) with the context to the handler.
     */
    static void deleteFiles(ConfirmDialogFragment fragment, Context context, List<Music> musics) {
        int deleted = 0;
        int failed = 0;
        for (Music music : musics) {
            int result;
            try {
                result = MusicFileUtil.deleteFile(context, music.getPath());
            } catch (RuntimeException e) {
                result = MusicFileUtil.FAILED;
            }
            if (result == MusicFileUtil.DELETED) {
                MusicDatabase.getInstance().deleteMusic(music.getId());
                MusicPlayService.removeFromQueue(context, music);
                deleted++;
            } else {
                failed++;
            }
        }
        fragment.handler.obtainMessage(DialogHandler.MSG_DELETED, deleted, failed, context).sendToTarget();
    }
}
