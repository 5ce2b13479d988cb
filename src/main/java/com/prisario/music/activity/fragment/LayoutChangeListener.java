package com.prisario.music.activity.fragment;

import android.view.View;

final class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final PlayContentFragment fragment;

    LayoutChangeListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            fragment.pager.scrollToPosition(fragment.pager.getCurrentPosition());
            fragment.pager.post(new PageScrollListener.PageTransform(fragment.pager));
        }
    }
}
