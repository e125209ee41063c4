/*
 * Robolectric tests of the ad flow that the game drives through SDKCenter.playAdvertContent and
 * closeAdvertContent, keyed by ad type. Type 0 is a native ad with a timed border, 2 an
 * interstitial, 3 a reward video, 4 fullscreen and 5 splash, while 1 and unknown types do nothing.
 * Each test starts from the fresh app that AppTest launches and lets the ads load. It then
 * advances the main looper's clock with idle and checks Lua calls, logs, toasts and the content
 * view's children.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativeAdView;
import com.chuanqu.gamedbshj.R;
import com.yxkj.minigame.api.MiniGameAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {
    /**
     * How long a shown ad stays up: after idling this long, the interstitial, fullscreen, reward
     * and splash ads have closed, per the assertions below.
     */
    private static final long AD_SHOWN_MS = 3000;
    private ViewGroup content;

    @Before
    public void loadAds() {
        content = activity.findViewById(android.R.id.content);
        // That is 1000 ms to load, 3000 for the splash and 100 to spare, 4100 ms in all, matching
        // the waits in AppStartTest.
        idle(1000 + AD_SHOWN_MS + 100); // ads loaded, splash gone
    }

    private int strokeColor(ATNativeAdView view) {
        Drawable background = view.getBackground();
        // The border is either a plain GradientDrawable or one layer of a LayerDrawable found by
        // its id; either way the shadow reports the stroke colour last set on it.
        GradientDrawable shape = background instanceof LayerDrawable
                ? (GradientDrawable) ((LayerDrawable) background).findDrawableByLayerId(R.id.layer_list_bright_item)
                : (GradientDrawable) background;
        return shadowOf(shape).getStrokeColor();
    }

    /** Whether the colour timer changes the border within a second. */
    private boolean borderChanges(ATNativeAdView view) throws InterruptedException {
        int start = strokeColor(view);
        // Ten rounds of a real 100 ms sleep, each followed by running due main-looper tasks, so a
        // colour timer has about a second to fire.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle(0);
            if (strokeColor(view) != start) return true;
        }
        return false;
    }

    @Test
    public void nativeAdShowsWithTimedBorderCountsClicksAndReloadsOnClose() throws Exception {
        ATNativeAdView adView = AppStartTest.findNativeAdView(content);
        // The ad was loaded during setup, so one idle is enough to show it.
        SDKCenter.playAdvertContent(0, "");
        idle(0);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(1, SDKCenter.nativeAdIsShowing());
        assertEquals(1, adView.getChildCount());
        assertTrue(borderChanges(adView));

        adView.performClick();
        assertTrue(logs(MiniGameAPI.TAG).contains("purchase 广告 点击 b60345917c1596"));

        SDKCenter.closeAdvertContent(0);
        idle(0);
        assertEquals(0, SDKCenter.nativeAdIsShowing());
        // After closing, the border stays the same colour.
        assertFalse(borderChanges(adView));

        // The idles inside borderChanges let the ad requested on close finish loading, so this
        // second show succeeds without another idle.
        SDKCenter.playAdvertContent(0, "");
        assertEquals(1, SDKCenter.nativeAdIsShowing());
    }

    @Test
    public void nativeAdAskedBeforeLoadShowsWhenLoaded() {
        SDKCenter.playAdvertContent(0, "");
        idle(0);
        SDKCenter.closeAdvertContent(0); // the shown ad is used up: a new one is requested
        SDKCenter.playAdvertContent(0, "");
        // Asked for before the new ad has loaded, the show is held back rather than dropped, and
        // it appears one idle later.
        assertEquals(0, SDKCenter.nativeAdIsShowing());
        idle(0);
        assertEquals(1, SDKCenter.nativeAdIsShowing());
        assertEquals(1, AppStartTest.findNativeAdView(content).getChildCount());
    }

    @Test
    public void interstitialRewardsOnceOnCloseAndReloads() {
        int views = content.getChildCount();
        SDKCenter.playAdvertContent(2, "gold");
        // The interstitial is one extra child of the content view, removed again after
        // AD_SHOWN_MS.
        assertEquals(views + 1, content.getChildCount());
        idle(AD_SHOWN_MS);
        assertEquals(views, content.getChildCount());
        assertEquals(Collections.singletonList("SDKCenter_onRewardVideoAd(gold)"), lua());

        SDKCenter.playAdvertContent(2, "");
        assertEquals(views + 1, content.getChildCount());
        idle(AD_SHOWN_MS);
        // Still one Lua call: the second show, with an empty value, adds no reward call.
        assertEquals(1, lua().size());
    }

    @Test
    public void fullscreenReportsStartAndReward() {
        SDKCenter.playAdvertContent(4, "gem");
        idle(AD_SHOWN_MS);
        assertEquals(Arrays.asList("SDKCenter_onStartPlayingVideoAd(gem)", "SDKCenter_onRewardVideoAd(gem)"), lua());
    }

    @Test
    public void rewardVideoReportsStartThenRewardAfterClose() {
        SDKCenter.playAdvertContent(3, "coin");
        // The start callback reaches Lua before any idle, and the reward follows only after the ad
        // closes.
        assertEquals(Collections.singletonList("SDKCenter_onStartPlayingVideoAd(coin)"), lua());
        idle(AD_SHOWN_MS);
        assertEquals(Arrays.asList("SDKCenter_onStartPlayingVideoAd(coin)", "SDKCenter_onRewardVideoAd(coin)"), lua());
        assertTrue(logs(MiniGameAPI.TAG).contains("adClick b6034594326341"));
    }

    @Test
    public void rewardVideoNotReadyToastsAndPlaysOnceLoaded() {
        SDKCenter.playAdvertContent(3, "coin"); // uses up the loaded video
        // No loaded video is left, so a toast appears, and the start callback for gem still
        // arrives after lua() has run the looper.
        SDKCenter.playAdvertContent(3, "gem");
        assertEquals("视频就绪后播放", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("SDKCenter_onStartPlayingVideoAd(coin)", "SDKCenter_onStartPlayingVideoAd(gem)"), lua());
    }

    @Test
    public void splashOverlayComesAndGoes() {
        SDKCenter.playAdvertContent(5, "");
        idle(0);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_ad_container)).getChildCount());
        idle(AD_SHOWN_MS);
        assertNull(activity.findViewById(R.id.splash_ad_container));
    }

    @Test
    public void bannerOffAndUnknownTypesDoNothing() {
        int views = content.getChildCount();
        SDKCenter.playAdvertContent(1, "");
        SDKCenter.closeAdvertContent(1);
        // Type 9, with an extra argument, is not a known type.
        SDKCenter.playAdvertContent(9, "x", 10);
        SDKCenter.closeAdvertContent(9);
        idle(AD_SHOWN_MS);
        assertEquals(views, content.getChildCount());
        assertTrue(lua().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
