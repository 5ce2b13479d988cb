// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

public class CommonDialogParams extends DialogParams {
    public String message;
    public int messageColor;
    public int messageTextSize;

    public View contentView;

    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
