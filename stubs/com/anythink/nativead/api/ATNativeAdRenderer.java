// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/** The app's own layout for a native ad. */
public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
