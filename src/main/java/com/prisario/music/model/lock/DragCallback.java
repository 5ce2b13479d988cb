/*
 * Lets a horizontal drag move only the layout's container, clamped between 0 and the layout's
 * width, and on release settles it fully right or back to 0. The callback reads and writes
 * LockRightLayout's container, lastTouchTime, dragging and dragHelper fields, so it works only
 * alongside that layout.
 */
package com.prisario.music.model.lock;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class DragCallback extends ViewDragHelper.Callback {
    static final float SWIPE_VELOCITY = 1000f;
    static final long QUICK_SWIPE_TIME = 300L;
    private final LockRightLayout layout;

    DragCallback(LockRightLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Any other child touched is never captured, so only the container can be dragged.
        return child == layout.container;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(0, Math.min(left, layout.getWidth()));
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the drag purely horizontal.
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.getWidth();
    }

    @Override
    public void onViewReleased(View child, float xvel, float yvel) {
        // A short gesture counts as a swipe: released under 300 ms after lastTouchTime, moved
        // right at all and not moving left.
        boolean quick = System.currentTimeMillis() - layout.lastTouchTime < QUICK_SWIPE_TIME
                && child.getLeft() > 0 && xvel >= 0;
        if (shouldSwipe(child.getLeft(), layout.getWidth(), xvel) || quick) {
            layout.dragging = true;
            layout.dragHelper.settleCapturedViewAt(layout.getWidth(), child.getTop());
        } else {
            layout.dragging = false;
            layout.dragHelper.settleCapturedViewAt(0, child.getTop());
        }
        // Schedules a redraw on the next animation frame, which is when the settle animation can
        // advance.
        ViewCompat.postInvalidateOnAnimation(layout);
    }

    static boolean shouldSwipe(int left, int width, float xvel) {
        // Swipes on a rightward fling above 1000 px/s, or past a third of the width while not
        // moving left. Example: width 900, left 310, xvel 0 gives 310 > 300, so it swipes.
        return xvel > SWIPE_VELOCITY || (left > width / 3 && xvel >= 0);
    }
}
