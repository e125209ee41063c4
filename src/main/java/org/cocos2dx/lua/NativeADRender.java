/*
 * ATNativeAdRenderer that reuses one FrameLayout, inflated from native_ad_item, across createView
 * calls. Before returning it, createView detaches it from any earlier parent. renderAdView adds
 * the ad's media view only for native express ads, sized to match the container's width.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.chuanqu.gamedbshj.R;

import java.util.ArrayList;
import java.util.List;

public class NativeADRender implements ATNativeAdRenderer<CustomNativeAd>
{
    Context mContext;
    FrameLayout mDevelopView;
    int mNetworkType;
    List<View> mClickView = new ArrayList<>();

    public NativeADRender(Context context) {
        this.mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        // The view is inflated only once, so later ads are rendered into the same container.
        if (mDevelopView == null) {
            mDevelopView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_item,null);
        }
        mNetworkType = networkType;

        // A View may have only one parent, and returning it while still attached would make the
        // caller's addView throw IllegalStateException.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        // 图片区域
        View adMediaView = nativeAd.getAdMediaView(mDevelopView, mDevelopView.getWidth());
        if (nativeAd.isNativeExpress()) {
            // The media view is detached first for the same reason: adding a view that still has a
            // parent throws.
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            mDevelopView.addView(adMediaView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    public List<View> getClickView() {
        return mClickView;
    }
}
