// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.widget.AdapterView;

import java.util.List;

public class MenuDialogParams extends DialogParams {
    public List items;
    public int itemTextColor;
    public int itemTextSize;
    public int selectedIndex = -1;
    public int selectedItemTextColor;
    public int dividerHeight;
    public AdapterView.OnItemClickListener onItemClickListener;
}
