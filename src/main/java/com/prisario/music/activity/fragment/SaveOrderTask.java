/*
 * Runnable that writes sort indexes onto the MusicSet objects in the list it was given, then
 * passes the whole list to updatePlaylistOrder in one call. The list is a copy, but its entries
 * are the adapter's own objects, so those objects change too. The adapter argument is not stored.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;

/** Saves the playlists screen order: sort index = place + 1. */
final class SaveOrderTask implements Runnable {
    private final List<MusicSet> sets;

    SaveOrderTask(PlaylistAdapter adapter, List sets) {
        this.sets = sets;
    }

    @Override
    public void run() {
        for (int i = 0; i < sets.size(); i++) {
            // For three sets the indexes become 1, 2 and 3. An empty list skips the loop but still
            // reaches the database call.
            sets.get(i).setSortIndex(i + 1);
        }
        MusicDatabase.getInstance().updatePlaylistOrder(sets);
    }
}
