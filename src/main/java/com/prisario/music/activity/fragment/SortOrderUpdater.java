package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;

/**
 * Saves the order of the playlists of the main screen (their sort indices) in the background.
 */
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
