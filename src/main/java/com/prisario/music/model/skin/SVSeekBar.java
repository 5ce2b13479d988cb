package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks saturation and value for one hue: the left half runs from a pale tint to the full colour
 * (saturation rises), the right half from the full colour to a dark shade (value falls). The middle
 * is the pure hue. The ends stop short of white and black so a theme colour stays a colour.
 */
public class SVSeekBar extends ColorSeekBar {
    static final float MIN_SATURATION = 0.15f;
    static final float MIN_VALUE = 0.25f;
    private float hue;

    public SVSeekBar(Context context) {
        this(context, null);
    }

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
        return colorAt(getFraction());
    }

    private int colorAt(float fraction) {
        float saturation;
        float value;
        if (fraction <= 0.5f) {
            saturation = MIN_SATURATION + (1f - MIN_SATURATION) * fraction * 2f;
            value = 1f;
        } else {
            saturation = 1f;
            value = 1f - (1f - MIN_VALUE) * (fraction - 0.5f) * 2f;
        }
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }
}
