/*
 * Base class for colour pickers built on a SeekBar. It listens to its own changes and forwards
 * only user changes to an OnColorChangedListener. Subclasses set the range, call setTrackColors,
 * and compute getColor from the progress. Calling setOnSeekBarChangeListener on an instance would
 * replace this forwarding.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar over a colour gradient; the listener hears only the user's drags. */
public abstract class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnColorChangedListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called so the bar registers itself as its own change listener.
        super.setOnSeekBarChangeListener(this);
    }

    public final void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public abstract int getColor();

    final void setTrackColors(int[] colors) {
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Rounds the track corners by 4 dp.
        track.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setProgressDrawable(track);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false, so setting a value from code does
        // not call back into the listener.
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
