// A small stand-in for the outside library com.lb.library, written for this project
// (only the members the app calls): one app-wide android.app.ProgressDialog.
package com.lb.library.progress;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogHelper {

    private static ProgressDialog dialog;

    private ProgressDialogHelper() {
    }

    /** Shows a spinner with the message, replacing any progress dialog still up. */
    public static void show(Context context, String message) {
        dismiss();
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        dialog = progress;
    }

    /** Closes the progress dialog, if one is up. */
    public static void dismiss() {
        ProgressDialog progress = dialog;
        dialog = null;
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // Its window has already gone with its activity.
            }
        }
    }
}
