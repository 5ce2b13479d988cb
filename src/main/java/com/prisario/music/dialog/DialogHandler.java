/*
 * Handler bound to the main looper, so messages posted from the delete threads run on the UI
 * thread. It ignores the message's what field, and the fragment argument is not stored. It closes
 * the shared progress dialog, chooses one of three toasts from the two counts, and notifies the
 * play service. It also refreshes the host when the host is a still-running ActivityEdit.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialogHelper;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.service.MusicPlayService;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** End of a delete thread (arg1 deleted, arg2 failed, obj the Context): closes the progress, reports, refreshes. */
final class DialogHandler extends Handler {
    DialogHandler(ConfirmDialogFragment fragment) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = (Context) msg.obj;
        ProgressDialogHelper.dismiss();
        int deleted = msg.arg1;
        int failed = msg.arg2;
        // Zero failures shows success, even for an empty delete of 0 and 0. Zero deleted with some
        // failures shows failure. A mix such as 4 and 1 shows the formatted count text.
        if (failed == 0) {
            ToastUtil.show(context, R.string.equize_edit_delete_success);
        } else if (deleted == 0) {
            ToastUtil.show(context, R.string.equize_edit_delete_failed);
        } else {
            ToastUtil.showText(context, context.getString(R.string.h6_delete_done, deleted, failed));
        }
        MusicPlayService.notifyDataChanged(context);
        // A finishing ActivityEdit is left alone.
        if (context instanceof ActivityEdit && !((Activity) context).isFinishing()) {
            ((ActivityEdit) context).refreshData();
        }
    }
}
