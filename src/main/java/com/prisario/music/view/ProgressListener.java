/*
 * Callback for a seek position change; fromUser marks a change made by touch.
 */
package com.prisario.music.view;

public interface ProgressListener {
    void onProgressChanged(int progress, boolean fromUser);
}
