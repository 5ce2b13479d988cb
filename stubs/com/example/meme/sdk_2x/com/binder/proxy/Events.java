// Stand-in for the outside library: only what the app calls.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {
    private Events() {
    }

    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
