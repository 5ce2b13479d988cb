// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CommonDialogParams {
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

    public View contentView;

    public int buttonTextSize;
    public String positiveText;
    public int positiveButtonTextColor;
    public Drawable positiveButtonBackground;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public int negativeButtonTextColor;
    public Drawable negativeButtonBackground;
    public DialogInterface.OnClickListener negativeListener;
}
