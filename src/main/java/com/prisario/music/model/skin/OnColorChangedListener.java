package com.prisario.music.model.skin;

/**
 * Told when the user drags a {@link ColorSeekBar} to a new colour.
 */
public interface OnColorChangedListener {
    void onColorChanged(ColorSeekBar seekBar);
}
