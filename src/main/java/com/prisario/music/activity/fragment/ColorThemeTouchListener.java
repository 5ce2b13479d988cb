package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches from the views below. */
final class ColorThemeTouchListener implements View.OnTouchListener {
    ColorThemeTouchListener(ColorThemeFragment fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
