package com.prisario.music.activity.fragment;

import com.prisario.dialog.DialogUtil;

final class ExitConfirmListener implements DialogUtil.ExitListener {
    private final MoreFragment fragment;

    ExitConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        DialogUtil.exitApp(fragment.activity);
    }
}
