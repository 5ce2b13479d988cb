/*
 * Frame layout that turns a drag inside it into a swipe callback. Each constructor creates a
 * ViewDragHelper tied to a DragCallback for this layout. The package-visible fields dragging,
 * container, lastTouchTime and dragHelper can be reached by that callback and other code in the
 * package. The container child is looked up again on every layout pass.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Frame layout that hands its touch events to dragHelper. onSwipe is reported from computeScroll
 * once continueSettling(true) is false while dragging is set.
 */
public class LockRightLayout extends FrameLayout {
    private LockSwipeListener listener;
    long lastTouchTime;
    boolean dragging;
    ViewDragHelper dragHelper;
    View container;
    /**
     * Field initializers run before any constructor body, so the callback already exists when
     * initDragHelper passes it to ViewDragHelper.create.
     */
    private ViewDragHelper.Callback dragCallback = new DragCallback(this);

    public LockRightLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public LockRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public LockRightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragHelper();
    }

    public LockRightLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public final void setListener(LockSwipeListener l) {
        this.listener = l;
    }

    @Override
    public void computeScroll() {
        // While the helper is still settling, another animation frame is requested so
        // computeScroll runs again; passing true defers the helper's switch to idle.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (dragging) {
                // The listener is optional; when none is set, a finished settle is ignored.
                if (listener != null) {
                    listener.onSwipe();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Looked up on every layout pass; it is null if no descendant has the id container.
        container = findViewById(R.id.container);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // On ACTION_DOWN and ACTION_CANCEL, dragHelper.cancel() runs before the event is handed
            // to dragHelper.shouldInterceptTouchEvent().
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL: {
                dragHelper.cancel();
            }
        }
        // A true result means the helper has started to capture a view, and this layout takes over
        // the rest of the gesture from its children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastTouchTime records when the press started.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
        }
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture, so the later move and up events keep reaching
        // dragHelper.
        return true;
    }
}
