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

public final class CommonDialog {
    private CommonDialog() {
    }

    public static void show(Activity activity, CommonDialogParams params) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(params.title)) {
            root.addView(createTitle(activity, params.title, params.titleColor,
                    params.titleTextSize, padding));
        }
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
        applyWindow(dialog, params.width, params.height, params.background, params.dimAmount,
                params.cancelable, params.canceledOnTouchOutside);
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

    static TextView createTitle(Context context, String text, int color, int textSizePx, int padding) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextColor(color);
        if (textSizePx > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(padding, padding, padding, padding / 2);
        return title;
    }

    static void applyWindow(Dialog dialog, int width, int height, Drawable background, float dimAmount,
            boolean cancelable, boolean canceledOnTouchOutside) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (background != null) {
            window.setBackgroundDrawable(background);
        }
        if (dimAmount >= 0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (width != 0) {
            attrs.width = width;
        }
        if (height != 0) {
            attrs.height = height;
        }
        window.setAttributes(attrs);
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
