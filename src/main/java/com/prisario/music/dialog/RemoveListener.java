/*
 * Click listener bound to one queued song. A click asks MusicPlayService to remove that song from
 * the play queue, using the activity reached through the adapter's fragment.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

final class RemoveListener implements View.OnClickListener {
    private final PlayQueueAdapter adapter;
    private final Music music;

    RemoveListener(PlayQueueAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View view) {
        MusicPlayService.removeFromQueue(adapter.fragment.activity, music);
    }
}
