package com.prisario.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Dialogs shared by the menu screens.
 */
public final class DialogUtil {

    /** Called when the user confirms the exit dialog. */
    public interface ExitListener {
        void onExit();
    }

    private DialogUtil() {
    }

    /**
     * Asks whether to exit. Exit calls the listener; Cancel, back or a touch outside only close
     * the dialog.
     */
    public static void showExitDialog(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onExit();
                    }
                })
                .setNegativeButton(R.string.exit_dialog_cancel, null)
                .setCancelable(true)
                .show();
    }
}
