package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of the play queue dialog.
 */
final class ViewHolder {
    TextView titleView;
    TextView artistView;
    View removeView;

    ViewHolder(PlayQueueAdapter adapter) {
    }
}
