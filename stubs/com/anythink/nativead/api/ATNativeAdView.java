// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that a native ad is rendered into. */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
