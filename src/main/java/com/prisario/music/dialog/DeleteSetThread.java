/*
 * Thread that queries the set's songs from the database off the caller's thread and then runs the
 * same deleteFiles loop. A set delete therefore reports its counts exactly as a song-list delete
 * does.
 */
package com.prisario.music.dialog;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

/** Deletes the files of a set's songs off the main thread. */
final class DeleteSetThread extends Thread {
    private final ConfirmDialogFragment fragment;
    private final MusicSet set;

    DeleteSetThread(ConfirmDialogFragment fragment, MusicSet set) {
        this.fragment = fragment;
        this.set = set;
    }

    @Override
    public void run() {
        DeleteMusicsThread.deleteFiles(fragment, MusicDatabase.getInstance().queryMusicsInSet(set));
    }
}
