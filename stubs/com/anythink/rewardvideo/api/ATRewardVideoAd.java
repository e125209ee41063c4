// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.ATStandIn;

public class ATRewardVideoAd extends ATFullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    /** The video plays to its end: reward, play end, then closed. */
    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo();
        final View ad = cover(activity, ATStandIn.REWARD_VIDEO_COLOR);
        ad.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(info));
        listener.onRewardedVideoAdPlayStart(info);
        ATStandIn.post(() -> {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            ATStandIn.remove(ad);
            listener.onRewardedVideoAdClosed(info);
        }, ATStandIn.SHOW_MS);
    }
}
