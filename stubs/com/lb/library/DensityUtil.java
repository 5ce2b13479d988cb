// A small stand-in for the outside library com.lb.library, written for this project
// (only the members the app calls).
package com.lb.library;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** Converts density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
