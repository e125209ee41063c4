/*
 * Checks the cold start that AppTest performs. Right after setup it expects the application class,
 * an OAID and a stored first-start time. After one second a hidden native ad view and a one-child
 * splash container are present, and three seconds later the splash is gone. Finally auth is
 * answered to Lua with SDKCenter_onInitEnd(0). findNativeAdView is shared with AdsTest.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativeAdView;
import com.chuanqu.gamedbshj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void startsTheGameWithAdsAndAnswersAuth() {
        assertTrue(activity.getApplication() instanceof BaseApplication);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Right after setup there is no splash yet; it shows up only once the ads have loaded
        // during the first idle.
        assertNull(activity.findViewById(R.id.splash_ad_container));
        assertFalse(SDKCenter.mOaid.isEmpty());
        assertFalse(activity.getSharedPreferences("cqdbshj_start_data", Context.MODE_PRIVATE).getString("firstStartTime", "").isEmpty());

        idle(1000);
        View nativeAd = findNativeAdView(content);
        assertNotNull(nativeAd);
        // Loaded but invisible until the game asks for it.
        assertEquals(View.INVISIBLE, nativeAd.getVisibility());
        ViewGroup splash = activity.findViewById(R.id.splash_ad_container);
        assertEquals(1, splash.getChildCount());

        idle(3000);
        assertNull(activity.findViewById(R.id.splash_ad_container));

        SDKCenter.auth();
        assertEquals(Collections.singletonList("SDKCenter_onInitEnd(0)"), lua());
    }

    /**
     * Returns the first direct child of content that is an ATNativeAdView, or null; nested views
     * are not searched.
     */
    static ATNativeAdView findNativeAdView(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ATNativeAdView) return (ATNativeAdView) content.getChildAt(i);
        }
        return null;
    }
}
