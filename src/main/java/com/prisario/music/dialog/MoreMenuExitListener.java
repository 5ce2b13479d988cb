package com.prisario.music.dialog;

import com.prisario.dialog.DialogUtil;

final class MoreMenuExitListener implements DialogUtil.ExitListener {
    private final MoreMenuPopup2 popup;

    MoreMenuExitListener(MoreMenuPopup2 popup) {
        this.popup = popup;
    }

    @Override
    public void onExit() {
        DialogUtil.exitApp(popup.activity);
    }
}
