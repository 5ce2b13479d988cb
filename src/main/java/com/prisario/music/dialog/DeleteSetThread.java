package com.prisario.music.dialog;

import android.content.Context;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

/** Deletes the files of a set's songs off the main thread. */
final class DeleteSetThread extends Thread {
    private final ConfirmDialogFragment fragment;
    private final Context context;
    private final MusicSet set;

    DeleteSetThread(ConfirmDialogFragment fragment, MusicSet set) {
        this.fragment = fragment;
        this.context = fragment.activity;
        this.set = set;
    }

    @Override
    public void run() {
        DeleteMusicsThread.deleteFiles(fragment, context, MusicDatabase.getInstance().queryMusicsInSet(set));
    }
}
