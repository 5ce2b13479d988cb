/*
 * Offers two static helpers for leaving the app. The first is a confirmation dialog that only
 * reports the choice back through ExitListener. The second is exitApp, which pauses the shared
 * play queue, stops both services and finishes the task's activities. The dialog never exits by
 * itself, so leaving happens only if the listener does it, for example by calling exitApp.
 */
package com.prisario.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class DialogUtil {

    /**
     * Called once, when the Exit button is pressed; Cancel has no listener and only dismisses the
     * dialog.
     */
    public interface ExitListener {
        void onExit();
    }

    private DialogUtil() {
    }

    /** Asks whether to exit; Exit calls the listener. */
    public static void showExitDialog(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton(R.string.exit_dialog_cancel, null)
                .show();
    }

    /** Stops playback and the services and closes every screen of the app. */
    public static void exitApp(Activity activity) {
        // Pauses through the application-wide queue, so playback halts no matter which activity
        // calls this.
        MyApplication.instance.getPlayQueue().pause();
        activity.stopService(new Intent(activity, MusicPlayService.class));
        activity.stopService(new Intent(activity, DeskLrcService.class));
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity; it does not end the process.
        activity.finishAffinity();
    }
}
