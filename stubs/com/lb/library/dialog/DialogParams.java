// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.graphics.drawable.Drawable;

/** What both dialogs share: the window, the title and the button look. */
public class DialogParams {
    public int width;
    public int height;
    public Drawable background;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public float dimAmount = -1f;

    public String title;
    public int titleColor;
    public int titleTextSize;

    public int buttonTextSize;
    public Drawable positiveButtonBackground;
    public int positiveButtonTextColor;
    public Drawable negativeButtonBackground;
    public int negativeButtonTextColor;
}
