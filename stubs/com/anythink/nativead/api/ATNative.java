// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATStandIn;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded = null;
    private boolean loading = false;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The size hints are not needed: the placeholder fills the app's view. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /** A request while one is under way is not sent again. */
    public void makeAdRequest() {
        if (loading) return;
        loading = true;
        ATStandIn.post(() -> {
            loading = false;
            loaded = new NativeAd(context);
            listener.onNativeAdLoaded();
        }, 0);
    }

    /** Hands the loaded ad once. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
