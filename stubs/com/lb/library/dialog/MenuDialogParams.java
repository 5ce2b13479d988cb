// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import java.util.List;

public class MenuDialogParams {
    public int width;
    public int height;
    public Drawable background;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public float dimAmount = -1f;

    public String title;
    public int titleColor;
    public int titleTextSize;

    public List items;
    public int itemTextColor;
    public int itemTextSize;
    public int selectedIndex = -1;
    public int selectedItemTextColor;
    public int dividerHeight;
    public AdapterView.OnItemClickListener onItemClickListener;

    public int buttonTextSize;
    public Drawable positiveButtonBackground;
    public int positiveButtonTextColor;
    public Drawable negativeButtonBackground;
    public int negativeButtonTextColor;
}
