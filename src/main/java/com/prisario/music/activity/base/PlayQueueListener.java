package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Receives the player's events on the main thread while registered in
 * {@link MyApplication#listeners}.
 */
public interface PlayQueueListener {
    void onMusicChanged(Music music);

    void onProgressChanged(int progress);

    void onPlayStateChanged(boolean playing);

    /**
     * The queue or the library changed.
     */
    void onQueueChanged();

    /**
     * The lyrics or details of the current song changed.
     */
    void onInfoChanged();

    void onStatusChanged();

    void onPlayModeChanged();

    void onSettingsChanged();
}
