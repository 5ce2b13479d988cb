/*
 * Immutable holder for the four settings an LrcView reads when measuring and drawing; LrcView's
 * full and compact factories build the usual instances.
 */
package com.prisario.music.model.lrc;

/** An LrcView's layout: text sizes (px), line gap and lines shown (0 = as many as fit). */
public final class LrcConfig {
    public final float textSize;
    public final float highlightTextSize;
    public final float lineSpacing;
    public final int visibleLines;

    public LrcConfig(float textSize, float highlightTextSize, float lineSpacing, int visibleLines) {
        this.textSize = textSize;
        this.highlightTextSize = highlightTextSize;
        this.lineSpacing = lineSpacing;
        this.visibleLines = visibleLines;
    }
}
