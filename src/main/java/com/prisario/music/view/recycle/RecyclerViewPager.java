/*
 * RecyclerView that moves one page at a time, treating the view's width as one page. A fling
 * becomes a page count and a smooth scroll. A drag that ends without a fling snaps to the next,
 * previous or same page, depending on how far the page moved compared with triggerOffset. When
 * scrolling goes idle, the child under the centre becomes currentPosition and listeners get the
 * old and new positions. The dragging and snapping flags keep one gesture from snapping twice.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private boolean singlePageFling;
    private int currentPosition = NO_POSITION;
    private boolean dragging;
    private boolean snapping;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public final void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public final void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public final void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored, and currentPosition is set at once without telling
        // listeners.
        if (isValid(position)) {
            currentPosition = position;
            super.scrollToPosition(position);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (isValid(position)) {
            // Marking the scroll as a snap makes the idle event that ends it settle instead of
            // snapping again.
            snapping = true;
            super.smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int width = getWidth();
        if (velocityX == 0 || width <= 0 || currentPosition == NO_POSITION) {
            return super.fling(velocityX, velocityY);
        }
        // Example: with width 1000 and factor 0.15, a velocity of 8000 gives round(1.2) = 1 page
        // and 12000 gives 2. A negative velocity goes back. Flings that round to 0, and
        // single-page mode, still move one page in the fling's direction.
        int pages = Math.round(velocityX * flingFactor / width);
        if (singlePageFling || pages == 0) {
            pages = Integer.signum(velocityX);
        }
        smoothScrollToPosition(clamp(currentPosition + pages));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragging = true;
            snapping = false;
        } else if (state == SCROLL_STATE_IDLE) {
            // After a drag with no fling, a target page whose left edge is not 0 is snapped into
            // place and the method returns; settle runs at the next idle. If the target is not
            // laid out, no snap happens.
            if (dragging && !snapping) {
                dragging = false;
                int target = targetAfterDrag();
                View page = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(target);
                if (page != null && page.getLeft() != 0) {
                    smoothScrollToPosition(target);
                    return;
                }
            }
            dragging = false;
            snapping = false;
            settle();
        }
    }

    final int targetAfterDrag() {
        View page = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(currentPosition);
        if (page == null) {
            return centerPosition();
        }
        float trigger = getWidth() * triggerOffset;
        // Example: width 1000 with trigger 0.25 gives 250px. A page left edge at -300 goes to the
        // next page, at +300 to the previous, and within ±250 the page stays.
        if (page.getLeft() < -trigger) {
            return clamp(currentPosition + 1);
        }
        if (page.getLeft() > trigger) {
            return clamp(currentPosition - 1);
        }
        return currentPosition;
    }

    private void settle() {
        int position = centerPosition();
        if (position != NO_POSITION && position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            // Listeners are called over a copy, so a listener can add others during the call.
            for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageListeners)) {
                listener.onPageChanged(old, position);
            }
        }
    }

    private int centerPosition() {
        // The child under the view's centre counts as the current page, or NO_POSITION if there is
        // none.
        View child = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }

    private int clamp(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        // An empty adapter makes count - 1 equal -1, and max then gives 0, which isValid later
        // rejects.
        return Math.max(0, Math.min(count - 1, position));
    }

    private boolean isValid(int position) {
        return getAdapter() != null && position >= 0 && position < getAdapter().getItemCount();
    }
}
