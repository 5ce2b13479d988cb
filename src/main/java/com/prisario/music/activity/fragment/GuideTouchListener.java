package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/** A tap dismisses the guide for good. */
final class GuideTouchListener implements View.OnTouchListener {
    private final GuideFragment fragment;

    GuideTouchListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.next();
        }
        return true;
    }
}
