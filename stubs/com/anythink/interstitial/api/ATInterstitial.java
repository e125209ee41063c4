// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class ATInterstitial {
    private ATInterstitialListener listener;
    private boolean ready = false;
    private boolean loading = false;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /** A load while one is under way is not started again. */
    public void load() {
        if (loading) return;
        loading = true;
        ATStandIn.post(() -> {
            loading = false;
            ready = true;
            listener.onInterstitialAdLoaded();
        }, 0);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        final View ad = ATStandIn.cover(activity, ATStandIn.INTERSTITIAL_COLOR);
        ad.setOnClickListener(v -> listener.onInterstitialAdClicked(info));
        listener.onInterstitialAdShow(info);
        ATStandIn.post(() -> {
            ATStandIn.remove(ad);
            listener.onInterstitialAdClose(info);
        }, ATStandIn.SHOW_MS);
    }
}
