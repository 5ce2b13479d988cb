// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class MenuDialog {
    private static final Map<MenuDialogParams, Dialog> OPEN = new WeakHashMap<>();

    private MenuDialog() {
    }

    public static void show(Activity activity, final MenuDialogParams params) {
        dismiss(activity, params);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int rowPadding = DensityUtil.dp2px(activity, 16);
        LinearLayout root = CommonDialog.createRoot(activity, params, rowPadding);
        ListView list = new ListView(activity);
        list.setDividerHeight(params.dividerHeight);
        ArrayList<Object> items = params.items == null ? new ArrayList<>() : new ArrayList<Object>(params.items);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(position == params.selectedIndex ? params.selectedItemTextColor
                        : params.itemTextColor);
                if (params.itemTextSize > 0) {
                    row.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
                }
                row.setPadding(rowPadding, row.getPaddingTop(), rowPadding, row.getPaddingBottom());
                return row;
            }
        });
        list.setOnItemClickListener(params.onItemClickListener);
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        CommonDialog.applyWindow(dialog, params);
        OPEN.put(params, dialog);
        dialog.show();
    }

    public static void dismiss(Activity activity, MenuDialogParams params) {
        Dialog dialog = OPEN.remove(params);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
