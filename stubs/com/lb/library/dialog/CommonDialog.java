// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

public final class CommonDialog {
    private CommonDialog() {
    }

    public static void show(Activity activity, CommonDialogParams params) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtil.dp2px(activity, 16);
        LinearLayout root = createRoot(activity, params, padding);
        if (!TextUtils.isEmpty(params.message)) {
            TextView message = new TextView(activity);
            message.setText(params.message);
            message.setTextColor(params.messageColor);
            if (params.messageTextSize > 0) {
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageTextSize);
            }
            message.setPadding(padding, padding / 2, padding, padding / 2);
            root.addView(message);
        }
        if (params.contentView != null) {
            if (params.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.contentView.getParent()).removeView(params.contentView);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, padding / 2, padding, padding / 2);
            root.addView(params.contentView, lp);
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(padding / 2, 0, padding / 2, padding / 2);
        if (!TextUtils.isEmpty(params.negativeText)) {
            buttons.addView(createButton(dialog, params.negativeText, params.negativeButtonTextColor,
                    params.negativeButtonBackground, params.buttonTextSize, params.negativeListener,
                    DialogInterface.BUTTON_NEGATIVE));
        }
        if (!TextUtils.isEmpty(params.positiveText)) {
            buttons.addView(createButton(dialog, params.positiveText, params.positiveButtonTextColor,
                    params.positiveButtonBackground, params.buttonTextSize, params.positiveListener,
                    DialogInterface.BUTTON_POSITIVE));
        }
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root);
        applyWindow(dialog, params);
        dialog.show();
    }

    private static Button createButton(final Dialog dialog, String text, int textColor,
            Drawable background, int textSize,
            final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        if (textColor != 0) {
            button.setTextColor(textColor);
        }
        if (background != null) {
            button.setBackground(background);
        }
        if (textSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }

    /** A vertical layout holding the title, if the params have one. */
    static LinearLayout createRoot(Context context, DialogParams params, int padding) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(params.title)) {
            TextView title = new TextView(context);
            title.setText(params.title);
            title.setTextColor(params.titleColor);
            if (params.titleTextSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
            }
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(padding, padding, padding, padding / 2);
            root.addView(title);
        }
        return root;
    }

    static void applyWindow(Dialog dialog, DialogParams params) {
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable && params.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (params.background != null) {
            window.setBackgroundDrawable(params.background);
        }
        if (params.dimAmount >= 0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(params.dimAmount);
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (params.width != 0) {
            attrs.width = params.width;
        }
        if (params.height != 0) {
            attrs.height = params.height;
        }
        window.setAttributes(attrs);
    }
}
