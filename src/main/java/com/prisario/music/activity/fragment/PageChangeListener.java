package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

final class PageChangeListener implements RecyclerViewPager.OnPageChangedListener {
    private final PlayContentFragment fragment;

    PageChangeListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= fragment.musics.size()) {
            return;
        }
        Music music = (Music) fragment.musics.get(newPosition);
        if (!music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            int index = MyApplication.instance.getPlayQueue().getMusicList().indexOf(music);
            if (index >= 0) {
                MusicPlayService.playAt(fragment.activity, index);
            }
        }
    }
}
