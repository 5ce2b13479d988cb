package com.prisario.music.activity.fragment;

/**
 * Reloads the counts and playlists of the playlists screen (after the song changed, the recently
 * played count may have changed).
 */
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
