// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.core.api;

import android.app.Activity;
import android.view.View;

/** What the interstitial and the reward video share: one load at a time, ready until shown. */
public abstract class ATFullScreenAd {
    private boolean ready = false;
    private boolean loading = false;

    /** Tells the listener that the ad has loaded. */
    protected abstract void onLoaded();

    /** A load while one is under way is not started again. */
    public void load() {
        if (loading) return;
        loading = true;
        ATStandIn.post(() -> {
            loading = false;
            ready = true;
            onLoaded();
        }, 0);
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Covers the activity with the ad, which is then used up. */
    protected View cover(Activity activity, int color) {
        ready = false;
        return ATStandIn.cover(activity, color);
    }
}
