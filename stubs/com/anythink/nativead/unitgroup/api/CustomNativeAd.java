// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATStandIn;

/** An express native ad: its media view is the whole ad. */
public class CustomNativeAd {
    private final View mediaView;

    public CustomNativeAd(Context context) {
        mediaView = ATStandIn.placeholder(context, ATStandIn.NATIVE_COLOR);
    }

    public boolean isNativeExpress() {
        return true;
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        return mediaView;
    }
}
