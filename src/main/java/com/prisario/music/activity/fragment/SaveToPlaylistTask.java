/*
 * Thread that captures the picker's selected songs and its "set" argument when it is built. When
 * run, it writes those songs into that playlist. It then goes back to the UI thread to broadcast a
 * data change and close the picker.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.widget.UiThreadRunner;

import java.util.ArrayList;

/** Adds the picked songs to the playlist, then closes the picker. */
final class SaveToPlaylistTask extends Thread {
    private final AddToListFragment fragment;
    private final ArrayList<Music> musics;
    private final MusicSet playlist;

    SaveToPlaylistTask(AddToListFragment fragment) {
        this.fragment = fragment;
        // Copied at construction, so changes to the selection after this point do not affect what
        // is written.
        this.musics = new ArrayList<>(fragment.selectedList);
        // The fragment must carry a MusicSet under "set", since the value is cast here.
        this.playlist = (MusicSet) fragment.getArguments().getSerializable("set");
    }

    @Override
    public void run() {
        MusicDatabase.getInstance().addMusicsToPlaylist(musics, playlist);
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.instance.notifyDataChanged();
                // The data-change notice always goes out. The pop happens only while the fragment
                // is attached and its host is a MainActivity.
                if (fragment.isAdded() && fragment.activity instanceof MainActivity) {
                    ((MainActivity) fragment.activity).popFragment();
                }
            }
        });
    }
}
