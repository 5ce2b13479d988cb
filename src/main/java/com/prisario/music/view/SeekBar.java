/*
 * Thin seek bar drawn entirely in onDraw as a track, a filled part up to progress, and a round
 * thumb. Touch updates progress live, but the listener hears only the value at finger-up.
 * setProgress is ignored during a drag so outside updates don't fight the finger. Progress always
 * stays within 0..max.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekBar extends View {
    private static final int TRACK_COLOR = 0x4dffffff;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int max;
    private int progress;
    private int progressColor = 0xffffffff;
    private int thumbColor = 0xffffffff;
    private boolean dragging;
    private ProgressListener listener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public final void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * A negative max becomes 0, which turns off touch and draws the thumb at the start; lowering
     * max pulls progress down with it.
     */
    public final void setMax(int max) {
        this.max = Math.max(0, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public final void setProgress(int progress) {
        if (!dragging) {
            this.progress = clamp(progress);
            invalidate();
        }
    }

    public final void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public final void setThumbColor(int color) {
        this.thumbColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 24dp, and resolveSize lets an exact or at-most parent spec
        // override it.
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        // The track is inset by the thumb radius on both ends so the thumb is not cut off at 0 or
        // max.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float centerY = getHeight() / 2f;
        float half = density;
        float x = left + (right - left) * fraction();
        paint.setColor(TRACK_COLOR);
        canvas.drawRect(left, centerY - half, right, centerY + half, paint);
        paint.setColor(progressColor);
        canvas.drawRect(left, centerY - half, x, centerY + half, paint);
        paint.setColor(thumbColor);
        // The thumb is drawn at full radius while dragging and at three quarters of it otherwise.
        canvas.drawCircle(x, centerY, dragging ? radius : radius * 0.75f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches on a disabled bar, or on one with max 0, pass to the
        // parents.
        if (!isEnabled() || max <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking the gesture once the drag has
                    // begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                progress = progressAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = progressAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                progress = progressAt(event.getX());
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress, true);
                }
                return true;
            // On cancel the last dragged progress stays, but the listener is not told.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    final int progressAt(float x) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - left;
        if (width <= 0) {
            // When the track has no width, as before layout, progress stays unchanged.
            return progress;
        }
        // Example: with no padding, a 6px radius and a 112px wide view, the track is 100px
        // starting at x 6. A touch at x 56 with max 200 gives 50/100*200 = 100, and touches
        // outside the track clamp to 0 or max.
        return clamp(Math.round((x - left) / width * max));
    }

    private float fraction() {
        return max <= 0 ? 0f : (float) progress / max;
    }

    private float thumbRadius() {
        return 6 * density;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }
}
