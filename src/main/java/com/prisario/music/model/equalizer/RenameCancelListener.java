/*
 * Handles cancel in the rename dialog: it closes the dialog and shows the current preset's name
 * again.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {

    private final EqualizerController controller;

    RenameCancelListener(EqualizerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.activity.updatePresetName(controller.getCurrentPreset().name);
    }
}
