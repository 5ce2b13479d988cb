/*
 * Handles OK on the tip shown when the effects cannot be used: it removes the dialog params'
 * positive listener, closes the dialog and finishes the equalizer activity, so the screen is left.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialogParams;

/** OK of the failed tip: closes it and the equalizer screen. */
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
