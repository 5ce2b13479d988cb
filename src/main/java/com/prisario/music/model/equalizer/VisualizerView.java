/*
 * Draws an EqualizerSpectrum's levels as bars rising from the bottom of the padded area, in one
 * paint colour (white until setColor). setSpectrum links the view and the spectrum both ways, so
 * the spectrum can ask the view to redraw after each capture.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the bars of an EqualizerSpectrum in the given colour. */
public class VisualizerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minHeight;
    EqualizerSpectrum spectrum;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        // Bars are never shorter than 2 dp, so silent bars still show.
        minHeight = getResources().getDisplayMetrics().density * 2f;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setSpectrum(EqualizerSpectrum spectrum) {
        if (this.spectrum != null) {
            // Unlinks the old spectrum so it stops redrawing this view.
            this.spectrum.setView(null);
        }
        this.spectrum = spectrum;
        if (spectrum != null) {
            spectrum.setView(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spectrum == null) {
            return;
        }
        float[] levels = spectrum.getLevels();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // For example, 320 px and 32 bars give a slot of 10 and a gap of 2.5, so each bar is 7.5
        // wide and starts 1.25 into its slot.
        float slot = width / (float) levels.length;
        float gap = slot / 4f;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < levels.length; i++) {
            float left = getPaddingLeft() + i * slot + gap / 2f;
            float barHeight = Math.max(minHeight, levels[i] * height);
            canvas.drawRect(left, bottom - barHeight, left + slot - gap, bottom, paint);
        }
    }
}
