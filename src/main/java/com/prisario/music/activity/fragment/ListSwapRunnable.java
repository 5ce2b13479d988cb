package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;

import java.util.ArrayList;

final class ListSwapRunnable implements Runnable {
    private final MusicItemAdapter adapter;
    private final ArrayList<Music> musics;

    ListSwapRunnable(MusicItemAdapter adapter, ArrayList<Music> musics) {
        this.adapter = adapter;
        this.musics = musics;
    }

    @Override
    public void run() {
        MusicDatabase.getInstance().updatePlaylistMusicOrder(adapter.fragment.musicSet.getId(), musics);
    }
}
