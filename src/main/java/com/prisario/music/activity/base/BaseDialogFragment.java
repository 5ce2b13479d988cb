package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.music.model.skin.SkinConfig;

/**
 * Base of the app's dialogs: a plain window without a title, as wide as the screen when
 * isFullWidth() says so; setWindowHeight sets the window height (e.g. -2, wrap content).
 */
public class BaseDialogFragment extends DialogFragment {
    /** The host activity, set in onAttach. */
    public Activity activity;
    /** The current skin, read when the dialog is created. */
    public SkinConfig theme;
    private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = MyApplication.instance.skin;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (!hasTitleBar()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            if (isFullWidth()) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = isFullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = windowHeight;
            window.setAttributes(params);
        }
    }

    /** True: the window spans the screen width. */
    protected boolean isFullWidth() {
        return false;
    }

    /** True: the window keeps the platform title bar. */
    protected boolean hasTitleBar() {
        return false;
    }

    /** Height of the dialog window in pixels, or a LayoutParams constant (-1, -2). */
    public void setWindowHeight(int height) {
        windowHeight = height;
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = height;
            window.setAttributes(params);
        }
    }
}
