/*
 * Renders a Lyric as centred rows with scrollLine, a fractional line index, drawn at the vertical
 * centre. seekTo is the only time input: it maps playback time to a line through Lyric.indexAt and
 * animates scrollLine toward it. setLyric resets the index and scroll from the last time seen. The
 * config sizes every row and the height asked for in onMeasure.
 */
package com.prisario.music.model.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Draws lyric lines centred, the current one highlighted in the middle; no lyric shows "no lyrics". */
public class LrcView extends View {

    /**
     * Colour of every row except the current one, and of the no-lyrics text.
     */
    private static final int NORMAL_COLOR = 0x99FFFFFF;
    private static final long SCROLL_MILLIS = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LrcConfig config;
    private Lyric lyric;
    private int highlightColor = 0xFFFFFFFF;
    /**
     * -1 when there is no lyric or playback is before the first timed line; no row is highlighted
     * then.
     */
    private int currentIndex = -1;
    /**
     * Kept even without a lyric, so a lyric set after the seeks still starts on the right line.
     */
    private long currentTime;
    /**
     * Animated between whole line indices, so it is fractional mid-scroll.
     */
    private float scrollLine;
    private ValueAnimator animator;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        config = getFullConfig(context);
    }

    public static LrcConfig getFullConfig(Context context) {
        // visibleLines 0 still measures at least one line high, since onMeasure uses
        // max(visibleLines, 1).
        return new LrcConfig(sp(context, 16), sp(context, 18), dp(context, 16), 0);
    }

    public static LrcConfig getCompactConfig(Context context) {
        return new LrcConfig(sp(context, 14), sp(context, 15), dp(context, 8), 3);
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setConfig(LrcConfig config) {
        this.config = config;
        requestLayout();
        invalidate();
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setLyric(Lyric lyric) {
        this.lyric = lyric;
        stopScroll();
        currentIndex = lyric == null ? -1 : lyric.indexAt(currentTime);
        scrollLine = Math.max(currentIndex, 0);
        invalidate();
    }

    public void seekTo(long millis) {
        currentTime = millis;
        if (lyric == null) {
            return;
        }
        int index = lyric.indexAt(millis);
        // An unchanged line costs nothing, so seekTo can be called on every progress tick.
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        scrollTo(Math.max(index, 0));
    }

    private void scrollTo(float target) {
        stopScroll();
        // Snaps when detached or when the jump is over 1.5 lines: 3 to 4 animates, 3 to 6 snaps.
        if (getWindowToken() == null || Math.abs(target - scrollLine) > 1.5f) {
            scrollLine = target;
            invalidate();
            return;
        }
        // Starts from scrollLine as stopScroll left it, so an interrupted scroll carries on from
        // where it stopped.
        animator = ValueAnimator.ofFloat(scrollLine, target);
        animator.setDuration(SCROLL_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollLine = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopScroll() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private float lineHeight() {
        // Every row uses the highlighted size for its pitch, so rows do not shift as the highlight
        // moves.
        return config.highlightTextSize + config.lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Compact config: 3 × (15sp + 8dp) plus padding; resolveSize lets an exact or smaller
        // parent size win.
        int wanted = (int) (Math.max(config.visibleLines, 1) * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a running scroll so it stops invalidating once the view is detached.
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Centre of the padded content area; the scroll line is drawn here.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (lyric == null || lyric.size() == 0) {
            paint.setColor(NORMAL_COLOR);
            paint.setTextSize(config.textSize);
            // drawText takes the baseline, so lowering it by a third of the text size places the
            // glyphs near the centre.
            canvas.drawText(getContext().getString(R.string.lrc_none), centerX, centerY + config.textSize / 3f, paint);
            return;
        }
        float lineHeight = lineHeight();
        // Only the lines on screen (and one beyond each edge): start near the top edge, stop past the bottom.
        int first = Math.max(0, (int) Math.floor(scrollLine - centerY / lineHeight) - 1);
        for (int i = first; i < lyric.size(); i++) {
            float y = centerY + (i - scrollLine) * lineHeight;
            if (y > getHeight() + lineHeight) {
                break;
            }
            if (y < -lineHeight) {
                continue;
            }
            boolean current = i == currentIndex;
            paint.setColor(current ? highlightColor : NORMAL_COLOR);
            paint.setTextSize(current ? config.highlightTextSize : config.textSize);
            canvas.drawText(lyric.getText(i), centerX, y + paint.getTextSize() / 3f, paint);
        }
    }
}
