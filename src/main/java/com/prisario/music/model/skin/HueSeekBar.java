/*
 * Maps progress 0 to 360 to a fully saturated, full-value hue, over a track of seven stops spaced
 * 60 degrees apart.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Picks a hue, 0 to 360 degrees, over a rainbow track. */
public class HueSeekBar extends ColorSeekBar {

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(360);
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            // i × 60 % 360 makes the last stop equal to the first, so the track wraps back to hue
            // 0.
            colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        setTrackColors(colors);
    }

    public final float getHue() {
        // Progress 360 becomes hue 0, the same colour.
        return getProgress() % 360;
    }

    @Override
    public final int getColor() {
        return Color.HSVToColor(new float[]{getHue(), 1f, 1f});
    }
}
