/*
 * Colour picker bar for one hue: setHue rebuilds the track from three colorAt stops, and getColor
 * maps the progress through the same curve.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** For one hue: left half pale tint to full colour, right half to a dark shade; never white or black. */
public class SVSeekBar extends ColorSeekBar {
    private float hue;

    public SVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(200);
        setHue(0);
    }

    public final void setHue(float hue) {
        this.hue = hue;
        setTrackColors(new int[]{colorAt(0f), colorAt(0.5f), colorAt(1f)});
    }

    @Override
    public final int getColor() {
        return colorAt((float) getProgress() / getMax());
    }

    private int colorAt(float f) {
        // Example: f 0 gives saturation 0.15 at full value, f 0.5 (progress 100 of 200) gives full
        // saturation and value, and f 1 gives value 0.25.
        return Color.HSVToColor(new float[]{hue, f <= 0.5f ? 0.15f + 1.7f * f : 1f, f <= 0.5f ? 1f : 1.75f - 1.5f * f});
    }
}
