/*
 * Drives the sleep-timer countdown. Each message reads the end time from MusicPreferences, shows
 * the time left through TimeFormatUtil and posts the next message one second later. When the time
 * is up, or no timer is set (end time 0), it shows the closed text and stops posting.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.MusicPreferences;
import com.lb.library.TimeFormatUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SleepTimerHandler extends Handler {
    final MoreFragment fragment;

    SleepTimerHandler(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // E.g. an end time 90 s ahead gives a delta of 90000, which is formatted and re-checked
        // after 1000 ms.
        long delta = MusicPreferences.getInstance().getSleepEndTime() - System.currentTimeMillis();
        if (delta > 0) {
            fragment.sleepTimeText.setText(TimeFormatUtil.formatTime(delta));
            sendEmptyMessageDelayed(0, 1000L);
            return;
        }
        fragment.sleepTimeText.setText(R.string.close);
    }
}
