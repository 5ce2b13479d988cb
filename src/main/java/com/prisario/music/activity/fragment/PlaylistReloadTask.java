/*
 * Runnable that calls onDataChanged only while the fragment is attached, so a run after the
 * fragment is removed does nothing.
 */
package com.prisario.music.activity.fragment;

/** Reloads the playlists screen counts. */
final class PlaylistReloadTask implements Runnable {
    private final PlaylistFragment fragment;

    PlaylistReloadTask(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.onDataChanged();
        }
    }
}
