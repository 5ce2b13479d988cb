// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.progress;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogHelper {
    private static ProgressDialog dialog;

    private ProgressDialogHelper() {
    }

    public static void show(Context context, String message) {
        dismiss();
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        dialog = progress;
    }

    public static void dismiss() {
        ProgressDialog progress = dialog;
        dialog = null;
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
