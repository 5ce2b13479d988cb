// A plain stand-in for the ad SDK's Events entry point, written for this project: it shows
// no ad and returns at once, so the caller's click handling goes on.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {

    private Events() {
    }

    /** Would load and show an ad for the placement; this stand-in does nothing. */
    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
