package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

public interface PlayQueueListener {
    void onMusicChanged(Music music);

    void onProgressChanged(int progress);

    void onPlayStateChanged(boolean playing);

    void onQueueChanged();

    void onInfoChanged();

    void onStatusChanged();

    void onPlayModeChanged();

    void onSettingsChanged();
}
