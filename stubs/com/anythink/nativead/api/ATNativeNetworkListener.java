// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError errorInfo);
}
