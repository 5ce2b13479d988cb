package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the colour theme screen from reaching the views below it.
 */
final class ColorThemeTouchListener implements View.OnTouchListener {

    ColorThemeTouchListener(ColorThemeFragment fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
