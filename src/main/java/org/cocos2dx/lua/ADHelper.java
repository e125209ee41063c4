/*
 * Wraps the ad SDK's native, banner, interstitial, full-screen, reward-video and splash formats
 * for one activity, adds their views on top of its content and reports outcomes to Lua through
 * SDKCenter. initADObject must run before showAdvert or hideAdvert. It sizes the native slot from
 * the screen, builds each format that the digit mask from SDKCenter.getNeedShowAdType enables,
 * attaches listeners and starts the first loads. showAdvert records a pending request in a
 * mPlaying flag and then either shows a ready ad or loads one, and the load listeners check that
 * flag to show the ad as soon as it arrives. Close listeners clear the flag, preload the next ad
 * and pass the stored reward type to Lua.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.chuanqu.gamedbshj.R;

import java.util.HashMap;
import java.util.Map;

class ADHelper {
    /**
     * Decimal digit mask, read once when the class loads: the units digit enables native, tens
     * banner, hundreds interstitial, thousands splash and ten-thousands full-screen, and a digit
     * of 0 disables that format. For example 10110 gives 0 for native, 1 for banner, 1 for
     * interstitial, 0 for splash and 1 for full-screen. Reward video is not gated by this mask.
     */
    private static int mNeedShowAdType = SDKCenter.getNeedShowAdType();
    private Activity mActivity = null;
    /**
     * Screen size in pixels, filled in initADObject and handed to CustomNativeADRender.
     */
    private Point mScreenPoint = null;

    /**
     * Native ad size in pixels, set in initADObject and sent to the SDK as local extras on every
     * native load.
     */
    private int mNativeAdWidth;
    private int mNativeAdHeight;
    private CustomNativeADRender mCustomNativeADRender = null;

    //所有广告id
    private static String mPlacementId_native_all = "b60345917c1596";
    /**
     * Placement ids passed to the SDK constructors and to the SDKCenter statistics calls; the
     * splash id is package-visible.
     */
    private static String mPlacementId_banner_all = "b60345935e4c4e";
    private static String mPlacementId_interstitial_all = "b6034594b5bb94";
    private static String mPlacementId_fullscreen_all = "b6034595186c08";
    private static String mPlacementId_rewardvideo_all = "b6034594326341";
    static String mPlacementId_splash_all = "b6034593c9bd84";
    private static String mPlacementId_NeiTui_all = "";

    /**
     * Only stores the activity; no ad objects exist until initADObject or a splash request.
     */
    ADHelper(Activity activity) {
        mActivity = activity;
    }

    //开屏广告相关
    private ATSplashAd mSplashAd = null;

    /**
     * Runs on a style 5 request and returns at once when the thousands digit of the mask is 0.
     * Each call inflates a fresh full-screen overlay and adds it over the activity content, and
     * only the no-ad and dismiss callbacks detach it again.
     */
    void initSplashAdPlacement(){
        if(mNeedShowAdType / 1000 % 10 == 0)
            return;

        View contentView = View.inflate(mActivity, R.layout.splash_ad_show2, null);
        FrameLayout.LayoutParams layoutParamsf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(contentView, layoutParamsf);

        final FrameLayout container = contentView.findViewById(R.id.splash_ad_container);

        mSplashAd = new ATSplashAd(mActivity, mPlacementId_splash_all, null, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("BL-CSKZ", "SplashAd onAdLoaded");//开始展示，结束loading
                // A load started by loadAd ends here and is shown straight into the overlay's
                // container.
                mSplashAd.show(mActivity, container);
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e("BL-CSKZ", "SplashAd onNoAdError:" + adError.getFullErrorInfo());
                // Without this removal the empty overlay would stay over the activity after a
                // failed load.
                ViewGroup parent = (ViewGroup) contentView.getParent();
                if (parent != null) {
                    parent.removeView(contentView);
                }
            }

            @Override
            public void onAdShow(ATAdInfo entity) {//开屏广告show的回调

            }

            @Override
            public void onAdClick(ATAdInfo entity) {//开屏广告点击回调

            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {//开屏广告消失回调
                Log.e("BL-CSKZ", "SplashAd onAdDismiss");
                ViewGroup parent = (ViewGroup) contentView.getParent();
                if (parent != null) {
                    parent.removeView(contentView);
                }
            }
        }, 5000);

        // The container's layout width and height go to the SDK as size hints before any show or
        // load.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("key_width", lp.width);
        localExtras.put("key_height", lp.height);
        mSplashAd.setLocalExtra(localExtras);

        // A cached ad is shown at once; otherwise loadAd starts a request and onAdLoaded shows the
        // result.
        if (mSplashAd.isAdReady()) {
            mSplashAd.show(mActivity, container);
        } else {
            mSplashAd.loadAd();
        }
    }

    //信息流广告接收监听
    private ATNativeAdView mATNativeAdView = null;
    private ATNative mATNatives = null;
    private ATNativeNetworkListener mNativeExpressAdLoadListener = null;
    private ATNativeEventListener mNativeExpressAdShowListener = null;
    //Banner广告
    private ATBannerView mATBannerView = null;
    private ATBannerListener mBannerAdListener = null;
    //插屏广告
    ATInterstitial mInterstitialAd = null;
    private ATInterstitialListener mInterstitialAdListener = null;
    //全屏广告
    ATInterstitial mFullscreenAd = null;
    private ATInterstitialListener mFullscreenAdListener = null;
    //视频广告
    ATRewardVideoAd mRewardVideoAd = null;
    private ATRewardVideoListener mRewardVideoAdListener = null;

    /**
     * Delegates dp-to-pixel conversion to SDKCenter.
     */
    private int dip2px(final float dpValue) {
        return SDKCenter.dip2px(dpValue);
    }

    /**
     * Formats whose mask digit is 0 stay null, so their show requests return early and hideAdvert
     * skips them.
     */
    void initADObject(){
        //获取视图宽高
        mScreenPoint = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(mScreenPoint);

        // Width is the screen width less 60 dp, and height is width/1.35 truncated. With a 1080 px
        // screen and dip2px(60) returning 180, the width is 900 and the height is 666.
        mNativeAdWidth = mScreenPoint.x - dip2px(60);
        mNativeAdHeight = (int)(mNativeAdWidth/1.35f);
        if(mNeedShowAdType % 10 != 0) {
            //广告控件
            mATNativeAdView = new ATNativeAdView(mActivity);
            // The holder starts invisible; showNativeAd makes it visible once an ad is rendered,
            // and nativeAdIsShowing reads this visibility.
            mATNativeAdView.setVisibility(View.INVISIBLE);
            // The holder is the native height plus 20 dp tall, with 20 dp side margins, and sits
            // 15 dp above the bottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mNativeAdHeight + dip2px(20));
            layoutParams.leftMargin = dip2px(20);
            layoutParams.rightMargin = dip2px(20);
            layoutParams.bottomMargin = dip2px(15);
            layoutParams.gravity = Gravity.BOTTOM;
            mActivity.addContentView(mATNativeAdView, layoutParams);

            mCustomNativeADRender = new CustomNativeADRender(mATNativeAdView, mScreenPoint);

            //视图加载接收
            mNativeExpressAdLoadListener = new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    Log.i("BL-CSKZ", "Native onNativeAdLoaded");
                    mNativeLoaded = true;
                    // When showAdvert(0) asked for an ad before one was loaded, that request is
                    // honoured now.
                    if(mPlayingNative){
                        showNativeAd();//播放被打断了，现在重播
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError errorInfo) {
                    Log.e("BL-CSKZ", "Native onNativeAdLoadFail:" + errorInfo.getFullErrorInfo());
                    // Drops any stale content, hides the holder and stops the renderer's colour
                    // timer.
                    mATNativeAdView.removeAllViews();
                    mATNativeAdView.setVisibility(View.INVISIBLE);
                    mNativeLoaded = false;
                    if(mCustomNativeADRender != null)
                        mCustomNativeADRender.closeColorTimer();
                }
            };

            //视图展示接收
            mNativeExpressAdShowListener = new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {//广告展示回调
                    // An impressed ad counts as used, so the next showAdvert(0) or hideAdvert(0)
                    // starts a fresh load.
                    mNativeLoaded = false;
                    if(mCustomNativeADRender != null)
                        mCustomNativeADRender.startColorTimer();
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {//广告点击回调
                    SDKCenter.adPurchaseStatistic(mPlacementId_native_all);
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {//视频播放开始回调

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {//视频播放结束回调

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {//视频广告播放进度回调

                }
            };

            //创建视图控件
            mATNatives = new ATNative(mActivity, mPlacementId_native_all, mNativeExpressAdLoadListener);
            // The pending-show flag is cleared before preloading so the first load only caches the
            // ad.
            mPlayingNative = false;
            loadNativeAd();
        }

        //Banner广告
        if(mNeedShowAdType / 10 % 10 != 0) {
            mATBannerView = new ATBannerView(mActivity);
            mATBannerView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(80));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = dip2px(5);
            mActivity.addContentView(mATBannerView, layoutParams);

            mBannerAdListener = new ATBannerListener() {
                @Override
                public void onBannerLoaded() {

                    // The banner becomes visible only while a show is still wanted; a
                    // hideAdvert(1) before the load finishes keeps it hidden.
                    if (mPlayingBanner)
                        mATBannerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    Log.e("BL-CSKZ", "onBannerFailed:" + adError.getFullErrorInfo());
                    mATBannerView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    SDKCenter.adPurchaseStatistic(mPlacementId_banner_all);
                }

                @Override
                public void onBannerShow(ATAdInfo entity) {

                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    // After the user closes it, a later onBannerLoaded keeps it hidden until
                    // showAdvert(1) is called again.
                    mPlayingBanner = false;
                    mATBannerView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            };

            mATBannerView.setPlacementId(mPlacementId_banner_all);
            mATBannerView.setBannerAdListener(mBannerAdListener);
            mPlayingBanner = false;
        }

        //插屏广告
        if(mNeedShowAdType / 100 % 10 != 0) {
            mInterstitialAd = new ATInterstitial(mActivity, mPlacementId_interstitial_all);

            mInterstitialAdListener = new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    Log.i("BL-CSKZ", "onInterstitialAdLoaded");
                    mInterstitialLoaded = true;
                    // Shows only when showAdvert(2) is waiting; background preloads just mark the
                    // ad as loaded.
                    if (mPlayingInterstitial)
                        mInterstitialAd.show(mActivity);
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    Log.e("BL-CSKZ", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    SDKCenter.adPurchaseStatistic(mPlacementId_interstitial_all);
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    mPlayingInterstitial = false;
                    // Preloads the next interstitial so a later request can show at once.
                    loadInterstitialAd();

                    // A non-empty reward type passed with style 2 is reported to Lua once, then
                    // cleared so a later close does not report it again.
                    if(!mRewardType.isEmpty()){
                        SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", mRewardType);
                        mRewardType = "";
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    Log.e("BL-CSKZ", "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                }
            };
            mInterstitialAd.setAdListener(mInterstitialAdListener);

            mPlayingInterstitial = false;
            loadInterstitialAd();
        }

        //全屏广告
        if(mNeedShowAdType / 10000 % 10 != 0) {
            mFullscreenAd = new ATInterstitial(mActivity, mPlacementId_fullscreen_all);

            mFullscreenAdListener = new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    Log.i("BL-CSKZ", "Fullscreen: onInterstitialAdLoaded");
                    mFullscreenLoaded = true;
                    // Same pattern as the interstitial: shows only when showAdvert(4) is waiting.
                    if (mPlayingFullscreen)
                        mFullscreenAd.show(mActivity);
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    Log.e("BL-CSKZ", "Fullscreen: onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    SDKCenter.adPurchaseStatistic(mPlacementId_fullscreen_all);
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    // Tells Lua that playback began, passing the stored reward type (empty if none
                    // was given).
                    SDKCenter.callLuaFunction("SDKCenter_onStartPlayingVideoAd", mRewardType);
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    mPlayingFullscreen = false;
                    loadFullscreenAd();

                    if(!mRewardType.isEmpty()){
                        SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", mRewardType);
                        mRewardType = "";
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    Log.e("BL-CSKZ", "Fullscreen: onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                }
            };
            mFullscreenAd.setAdListener(mFullscreenAdListener);

            mPlayingFullscreen = false;
            loadFullscreenAd();
        }

        //视频广告
        mRewardVideoAd = new ATRewardVideoAd(mActivity, mPlacementId_rewardvideo_all);

        // Reward video is built whatever the mask says.
        mRewardVideoAdListener = new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("BL-CSKZ", "onRewardVideoLoaded");
                mRewardVideoLoaded = true;
                // Shows only when showAdvert(3) is still waiting for this load.
                if (mPlayingRewardVideo)
                    mRewardVideoAd.show(mActivity);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.e("BL-CSKZ", "onRewardedVideoAdFailed:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {//播放开始
                // Playback start is reported to Lua and counted through adClickStatistic, while
                // real clicks go to adPurchaseStatistic.
                SDKCenter.callLuaFunction("SDKCenter_onStartPlayingVideoAd", mRewardType);
                SDKCenter.adClickStatistic(mPlacementId_rewardvideo_all);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {//播放结束

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.e("BL-CSKZ", "onRewardedVideoAdPlayFailed:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {//播放关闭
                // Only the first close after showAdvert(3) is handled; repeated close callbacks
                // return here.
                if(mRewardOnClosed)
                    return;

                mPlayingRewardVideo = false;
                loadRewardVideoAd();

                mRewardOnClosed = true;
                // The reward type is sent only if onReward came first. With reward "gold",
                // onReward then close sends "gold", and a close without onReward sends "NoReward".
                String reward = mRewardOnReward ? mRewardType : "NoReward";
                Log.i("BL-CSKZ", "onRewardVideoClose reward: " + reward);
                SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", reward);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {//播放点击
                SDKCenter.adPurchaseStatistic(mPlacementId_rewardvideo_all);
            }

            @Override
            public void onReward(ATAdInfo entity) {//奖励刷新
                // A reward arriving after the close has reported sends the reward type now; a
                // reward arriving before it is noted for the close handler.
                if(mRewardOnClosed) {
                    Log.i("BL-CSKZ", "onReward reward: " + mRewardType);
                    SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", mRewardType);
                }
                else
                    mRewardOnReward = true;
            }
        };
        mRewardVideoAd.setAdListener(mRewardVideoAdListener);

        mPlayingRewardVideo = false;
        loadRewardVideoAd();
    }

    /**
     * Flags shared by showAdvert, hideAdvert and the listeners: a mPlaying flag means a show is
     * wanted, and a Loaded flag means an ad is cached.
     */
    private boolean mPlayingBanner = false;
    private boolean mPlayingNative = false;
    private boolean mNativeLoaded = false;

    private boolean mPlayingInterstitial = false;
    private boolean mInterstitialLoaded = false;

    private boolean mPlayingFullscreen = false;
    private boolean mFullscreenLoaded = false;

    private boolean mRewardVideoLoaded = false;
    private boolean mPlayingRewardVideo = false;
    /**
     * Reward type from the last style 2, 3 or 4 request, forwarded to Lua on close or reward.
     */
    private String mRewardType = "";
    /**
     * These two order the reward and close callbacks of one reward video; showAdvert(3) resets
     * both.
     */
    private boolean mRewardOnReward = false;
    private boolean mRewardOnClosed = false;

    //加载广告
    private void loadInterstitialAd() {
        // The flag is cleared before requesting because the load listener sets it again on
        // success.
        mInterstitialLoaded = false;
        if (mInterstitialAd != null) {
            mInterstitialAd.load();
        }
    }

    private void loadFullscreenAd() {
        mFullscreenLoaded = false;
        if (mFullscreenAd != null) {
            mFullscreenAd.load();
        }
    }

    private void loadRewardVideoAd() {
        mRewardVideoLoaded = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.load();
        }
    }

    //加载视图
    private void loadNativeAd() {
        Log.i("BL-CSKZ", "to load native ad...");
        // Clears the loaded flag and old views, sends the target size as local extras and then
        // requests; the border style is applied after each request.
        mNativeLoaded = false;
        mATNativeAdView.removeAllViews();

        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("key_width", mNativeAdWidth);
        localExtras.put("key_height", mNativeAdHeight);
        mATNatives.setLocalExtra(localExtras);

        mATNatives.makeAdRequest();
        if(mCustomNativeADRender != null)
            mCustomNativeADRender.setBorderStyle();
    }

    /**
     * Renders the ad cached in mATNatives into the holder; with no ad cached it does nothing and
     * the holder stays hidden.
     */
    private void showNativeAd() {
        Log.i("BL-CSKZ", "to show native ad...");
        if (mATNatives == null) {
            return;
        }

        NativeAd nativeAd = mATNatives.getNativeAd();
        if (nativeAd != null) {
            mATNativeAdView.setVisibility(View.VISIBLE);
            // The event listener is attached to each ad, so impression and click callbacks come
            // from the ad being shown.
            nativeAd.setNativeEventListener(mNativeExpressAdShowListener);
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    // The close button goes through hideAdvert(0), which hides the holder and
                    // preloads a replacement.
                    hideAdvert(0);
                }
            });

            NativeADRender nativeADRender = new NativeADRender(mActivity);
            nativeAd.renderAdView(mATNativeAdView, nativeADRender);
            nativeAd.prepare(mATNativeAdView, nativeADRender.getClickView(), null);
        }
    }

    void onDestroy(){
    }

    void onPause(){
    }

    void onResume() {
    }

    void showAxAdvert(String event){
    }

    /**
     * Returns 1 or 0 rather than a boolean; showAdvert(0) uses it to skip a request while the ad
     * is visible.
     */
    int nativeAdIsShowing() {
        if (mATNativeAdView != null && mATNativeAdView.getVisibility() == View.VISIBLE)
            return 1;
        else
            return 0;
    }

    /**
     * Dispatches on style: 0 native, 1 banner, 2 interstitial, 3 reward video, 4 full-screen, 5
     * splash, 6 loadNeiTuiGuangGao, and any other value does nothing. reward is stored only for
     * styles 2 to 4, and offsetY is not read.
     */
    void showAdvert(int style, String reward, int offsetY) {
        if (0 == style) {
            if (mATNativeAdView == null || nativeAdIsShowing() == 1)
                return;

            mPlayingNative = true;
            if (mNativeLoaded)
                showNativeAd();
            else
                loadNativeAd();
        } else if (1 == style) {
            if (mATBannerView == null)
                return;

            mPlayingBanner = true;
            // Each banner request starts a new load, and onBannerLoaded then reveals the banner.
            mATBannerView.loadAd();
        } else if (2 == style) {
            if (mInterstitialAd == null)
                return;

            mRewardType = reward;
            mPlayingInterstitial = true;
            // A ready ad shows at once; otherwise a load starts and onInterstitialAdLoaded shows
            // it because mPlayingInterstitial is set.
            if (mInterstitialAd.isAdReady())
                mInterstitialAd.show(mActivity);
            else
                loadInterstitialAd();
        } else if (4 == style) {
            if (mFullscreenAd == null)
                return;

            mRewardType = reward;
            mPlayingFullscreen = true;
            if (mFullscreenAd.isAdReady())
                mFullscreenAd.show(mActivity);
            else
                loadFullscreenAd();
        }
        else if (3 == style) {
            // Reward bookkeeping is reset before the null check so each request starts a fresh
            // reward and close sequence.
            mRewardOnClosed = false;
            mRewardOnReward = false;
            mRewardType = reward;
            mPlayingRewardVideo = true;
            if (mRewardVideoAd == null)
                return;

            if (mRewardVideoAd.isAdReady()) {
                mRewardVideoAd.show(mActivity);
                mRewardVideoLoaded = false;
            }
            else {
                // Shows a toast saying the video will play once ready; the load listener then
                // shows it because mPlayingRewardVideo is set.
                SDKCenter.showInToast("视频就绪后播放");
                loadRewardVideoAd();
            }
        }
        else if (5 == style) {
            initSplashAdPlacement();
        }
        else if (6 == style) {
            loadNeiTuiGuangGao();
        }
    }

    /**
     * Only styles 0 and 1 are handled.
     */
    void hideAdvert(int style) {
        if (0 == style) {
            mPlayingNative = false;
            if (mATNativeAdView != null) {
                mATNativeAdView.setVisibility(View.INVISIBLE);
                if (mCustomNativeADRender != null)
                    mCustomNativeADRender.closeColorTimer();

                // Preloads a replacement if the last ad was used, so the next showAdvert(0) can
                // show immediately.
                if (!mNativeLoaded)
                    loadNativeAd();
            }
        } else if (1 == style) {
            mPlayingBanner = false;
            if (mATBannerView != null) {
                mATBannerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    void loadNeiTuiGuangGao(){
    }
}
