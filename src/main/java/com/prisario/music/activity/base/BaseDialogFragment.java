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

/** Base of the dialogs: no title, screen-wide if isFullWidth(); setWindowHeight sizes the window. */
public class BaseDialogFragment extends DialogFragment {
    public Activity activity;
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
        setWindowHeight(windowHeight);
    }

    protected boolean isFullWidth() {
        return false;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    public void setWindowHeight(int height) {
        windowHeight = height;
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            if (isFullWidth()) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = isFullWidth() ? -1 : -2;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
