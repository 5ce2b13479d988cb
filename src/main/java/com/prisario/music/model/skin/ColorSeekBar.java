package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose track shows a colour gradient and whose position stands for one colour of it.
 * The listener hears only the user's drags, not programmatic setProgress calls.
 */
public abstract class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnColorChangedListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(this);
    }

    public final void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The colour at the current position.
     */
    public abstract int getColor();

    /**
     * Redraws the track with the given colours from left to right.
     */
    final void setTrackColors(int[] colors) {
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        track.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setProgressDrawable(track);
    }

    /**
     * The position as a fraction between 0 and 1.
     */
    final float getFraction() {
        return getMax() <= 0 ? 0 : (float) getProgress() / getMax();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onColorChanged(this);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
