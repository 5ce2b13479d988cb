/*
 * Exit callback that SetMoreMenuPopup hands to DialogUtil.showExitDialog; onExit passes that
 * popup's activity to DialogUtil.exitApp.
 */
package com.prisario.music.dialog;

import com.prisario.dialog.DialogUtil;

final class MoreMenuExitListener implements DialogUtil.ExitListener {
    private final SetMoreMenuPopup popup;

    MoreMenuExitListener(SetMoreMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onExit() {
        DialogUtil.exitApp(popup.activity);
    }
}
