package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;

import com.prisario.dialog.DialogUtil;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * Exit confirmed from a more-menu popup: playback stops, the services stop and every screen of
 * the app closes.
 */
final class MoreMenuExitListener implements DialogUtil.ExitListener {
    private final MoreMenuPopup2 popup;

    MoreMenuExitListener(MoreMenuPopup2 popup) {
        this.popup = popup;
    }

    @Override
    public void onExit() {
        Activity activity = popup.activity;
        MyApplication.instance.getPlayQueue().pause();
        activity.stopService(new Intent(activity, MusicPlayService.class));
        activity.stopService(new Intent(activity, DeskLrcService.class));
        activity.finishAffinity();
    }
}
