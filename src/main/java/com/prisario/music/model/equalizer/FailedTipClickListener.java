package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialogParams;

/**
 * OK of the tip that the device's sound effects cannot be used: closes the tip and the equalizer
 * screen, which has nothing to drive.
 */
final class FailedTipClickListener implements DialogInterface.OnClickListener {

    private final EqualizerController controller;
    private final CommonDialogParams dialogParams;

    FailedTipClickListener(EqualizerController controller, CommonDialogParams dialogParams) {
        this.controller = controller;
        this.dialogParams = dialogParams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogParams.positiveListener = null;
        dialog.dismiss();
        controller.activity.finish();
    }
}
