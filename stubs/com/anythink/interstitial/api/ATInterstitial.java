// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.ATStandIn;

public class ATInterstitial extends ATFullScreenAd {
    private ATInterstitialListener listener;

    /**
     * Both arguments are ignored and loads never fail here, unlike the real SDK, which loads this
     * placement and can report onInterstitialAdLoadFail.
     */
    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo();
        final View ad = cover(activity, ATStandIn.INTERSTITIAL_COLOR);
        ad.setOnClickListener(v -> listener.onInterstitialAdClicked(info));
        listener.onInterstitialAdShow(info);
        ATStandIn.post(() -> {
            ATStandIn.remove(ad);
            listener.onInterstitialAdClose(info);
        }, ATStandIn.SHOW_MS);
    }
}
