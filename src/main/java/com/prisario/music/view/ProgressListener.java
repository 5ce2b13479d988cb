package com.prisario.music.view;

/**
 * Told when the progress of a {@link SeekBar} changes.
 */
public interface ProgressListener {
    /**
     * @param progress the new progress
     * @param fromUser true when the user dragged the bar (reported once, on release)
     */
    void onProgressChanged(int progress, boolean fromUser);
}
