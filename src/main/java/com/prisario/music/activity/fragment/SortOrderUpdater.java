/*
 * Runnable that hands the given sets to updatePlaylistOrder as they are. Unlike SaveOrderTask, it
 * assigns no sort indexes itself. The adapter argument is not stored.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;

/** Saves the main screen's playlist order. */
final class SortOrderUpdater implements Runnable {
    private final List<MusicSet> sets;

    SortOrderUpdater(MusicListAdapter adapter, List<MusicSet> sets) {
        this.sets = sets;
    }

    @Override
    public void run() {
        MusicDatabase.getInstance().updatePlaylistOrder(sets);
    }
}
