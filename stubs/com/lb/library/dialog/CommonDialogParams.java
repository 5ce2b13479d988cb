// A small stand-in for the outside library com.lb.library, written for this project
// (only the members the app sets). Describes the dialog that CommonDialog.show builds.
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CommonDialogParams {
    /** Window size in pixels; -1 match_parent, -2 wrap_content, 0 leaves the default. */
    public int width;
    public int height;
    public Drawable background;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public float dimAmount = -1f;

    public String title;
    public int titleColor;
    public int titleTextSize;

    public String message;
    public int messageColor;
    public int messageTextSize;

    /** Shown between the message and the buttons. */
    public View contentView;

    public int buttonTextSize;
    public String positiveText;
    public int positiveButtonTextColor;
    public Drawable positiveButtonBackground;
    /** Called on the positive button; the dialog stays open until the listener dismisses it. */
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public int negativeButtonTextColor;
    public Drawable negativeButtonBackground;
    /** Called on the negative button; the dialog stays open until the listener dismisses it. */
    public DialogInterface.OnClickListener negativeListener;
}
