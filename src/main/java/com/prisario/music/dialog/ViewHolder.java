/*
 * Groups a list row's title, artist and remove views in package-visible fields.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    TextView artistView;
    View removeView;

    ViewHolder(PlayQueueAdapter adapter) {
    }
}
