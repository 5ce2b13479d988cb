package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prisario.dialog.DialogUtil;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * Exit confirmed from the menu: playback stops, the services stop and every screen of the app
 * closes.
 */
final class ExitConfirmListener implements DialogUtil.ExitListener {
    private final MoreFragment fragment;

    ExitConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        Activity activity = fragment.activity;
        MyApplication.instance.getPlayQueue().pause();
        activity.stopService(new Intent(activity, MusicPlayService.class));
        activity.stopService(new Intent(activity, DeskLrcService.class));
        activity.finishAffinity();
    }
}
