/*
 * Callback that receives the ColorSeekBar whose colour changed.
 */
package com.prisario.music.model.skin;

public interface OnColorChangedListener {
    void onColorChanged(ColorSeekBar seekBar);
}
