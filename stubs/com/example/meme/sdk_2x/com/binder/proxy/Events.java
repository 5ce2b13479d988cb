// Plain stand-in for the ad SDK: shows no ad, so the caller simply goes on.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {
    private Events() {
    }

    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
