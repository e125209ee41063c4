// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    /** The network type that the stand-in passes to the renderer. */
    public static final int NETWORK_TYPE = 0;
    private final CustomNativeAd ad;
    private ATNativeEventListener eventListener;

    NativeAd(Context context) {
        ad = new CustomNativeAd(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /** The stand-in's ads have no close button, so this listener is never called. */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(view.getContext(), NETWORK_TYPE);
        view.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderer.renderAdView(adView, ad);
    }

    /** Reports the impression, and a click on the ad view or on one of clickViews. */
    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        final ATAdInfo info = new ATAdInfo();
        View.OnClickListener click = v -> eventListener.onAdClicked(view, info);
        view.setOnClickListener(click);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(click);
        }
        ATStandIn.post(() -> eventListener.onAdImpressed(view, info), 0);
    }
}
