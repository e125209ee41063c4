// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the stand-in's ads share: the main-thread answers and the placeholder they show. */
public final class ATStandIn {
    /** How long a shown ad stays before it closes as if the user closed it. */
    public static final long SHOW_MS = 3000;
    public static final int NATIVE_COLOR = 0xFF3949AB;
    public static final int BANNER_COLOR = 0xFF00838F;
    public static final int SPLASH_COLOR = 0xFFE65100;
    public static final int INTERSTITIAL_COLOR = 0xFF6A1B9A;
    public static final int REWARD_VIDEO_COLOR = 0xFF2E7D32;

    private ATStandIn() {
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** A solid view with the word "AD". */
    public static View placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Covers the activity with a placeholder, as a full-screen ad does. */
    public static View cover(Activity activity, int color) {
        View view = placeholder(activity, color);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void remove(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
    }
}
