// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;
    private boolean ready = false;

    /**
     * Only the listener is kept: the real SDK loads by placement id within fetchAdTimeout and can
     * report a failed load, which never happens here.
     */
    public ATSplashAd(Context context, String placementId, Object defaultAdSource, ATSplashAdListener listener, int fetchAdTimeout) {
        this.listener = listener;
    }

    /** The size hints are not needed: the placeholder fills its container. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        ATStandIn.post(() -> {
            ready = true;
            listener.onAdLoaded();
        }, 0);
    }

    public void show(Activity activity, final ViewGroup container) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        final View ad = ATStandIn.placeholder(activity, ATStandIn.SPLASH_COLOR);
        ad.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        ATStandIn.post(() -> {
            ATStandIn.remove(ad);
            listener.onAdDismiss(info);
        }, ATStandIn.SHOW_MS);
    }
}
