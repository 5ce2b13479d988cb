/*
 * Runnable that puts a fixed string on a TextView when run. The fragment argument is accepted but
 * not stored.
 */
package com.prisario.music.activity.fragment;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {
    private final TextView view;
    private final String text;

    SetTextRunnable(MainFragment fragment, TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
