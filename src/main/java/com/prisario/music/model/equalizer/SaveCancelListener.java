/*
 * Handles cancel in the save dialog: it clears the dialog params' content view, closes the dialog
 * and shows the current preset's name again, since nothing was saved.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialogParams;

final class SaveCancelListener implements DialogInterface.OnClickListener {

    private final EqualizerController controller;
    private final CommonDialogParams dialogParams;

    SaveCancelListener(EqualizerController controller, CommonDialogParams dialogParams) {
        this.controller = controller;
        this.dialogParams = dialogParams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogParams.contentView = null;
        dialog.dismiss();
        controller.activity.updatePresetName(controller.getCurrentPreset().name);
    }
}
