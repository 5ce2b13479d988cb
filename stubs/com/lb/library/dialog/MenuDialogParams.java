// A small stand-in for the outside library com.lb.library, written for this project
// (only the members the app sets). Describes the list menu that MenuDialog.show builds.
package com.lb.library.dialog;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import java.util.List;

public class MenuDialogParams {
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

    /** The rows; each item is shown with its toString(). */
    public List items;
    public int itemTextColor;
    public int itemTextSize;
    /** The row drawn in selectedItemTextColor; -1 for none. */
    public int selectedIndex = -1;
    public int selectedItemTextColor;
    public int dividerHeight;
    /** Called with the clicked row's position; the menu stays open until MenuDialog.dismiss. */
    public AdapterView.OnItemClickListener onItemClickListener;

    public int buttonTextSize;
    public Drawable positiveButtonBackground;
    public int positiveButtonTextColor;
    public Drawable negativeButtonBackground;
    public int negativeButtonTextColor;
}
