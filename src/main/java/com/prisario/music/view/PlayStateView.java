/*
 * Draws three bars while playing is set. It animates them through the HEIGHTS frames only while
 * the application's play queue reports playback. Each animated draw advances the frame and
 * schedules another redraw 150 ms later, so the loop lives in onDraw and ends once the queue stops
 * or playing is cleared.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;

public class PlayStateView extends View {
    private static final long FRAME_DELAY = 150L;
    /**
     * Each row is one frame, holding a height fraction for each of the three bars.
     */
    private static final float[][] HEIGHTS = {
            {0.4f, 0.9f, 0.6f}, {0.7f, 0.5f, 1f}, {1f, 0.3f, 0.7f}, {0.6f, 0.8f, 0.4f}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;

    public PlayStateView(Context context) {
        this(context, null);
    }

    public PlayStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xffffffff);
    }

    public final void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
        refresh();
    }

    public final void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!playing) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The width is cut into five bar widths, with bars in slots 0, 2 and 4. For example, 50px
        // of content gives 10px bars at x 0, 20 and 40 past the left padding.
        float bar = width / 5f;
        float bottom = getPaddingTop() + height;
        boolean moving = MyApplication.instance.getPlayQueue().isPlaying();
        // When playback is paused, frame 0 is drawn and left still.
        float[] heights = HEIGHTS[moving ? frame : 0];
        for (int i = 0; i < 3; i++) {
            float left = getPaddingLeft() + bar * 2 * i;
            canvas.drawRect(left, bottom - height * heights[i], left + bar, bottom, paint);
        }
        if (moving) {
            frame = (frame + 1) % HEIGHTS.length;
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
