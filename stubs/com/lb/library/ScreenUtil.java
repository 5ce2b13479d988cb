// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
