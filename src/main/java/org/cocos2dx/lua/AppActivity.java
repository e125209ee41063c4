/*
 * Hosts the Cocos2d-x game and forwards its lifecycle to SDKCenter. onCreate hands this activity
 * to SDKCenter.init and then to initAxAdSDK, and resume, pause and destroy are passed on after the
 * superclass has run. The class also supplies the notch height and clipboard copying that
 * GameServicesTest reaches through SDKCenter.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppTest clears SDKCenter's s_isInit before each launch, so init runs again for every
        // test activity.
        SDKCenter.init(this);
        SDKCenter.initAxAdSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKCenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKCenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKCenter.onDestroy();
    }

    // 刘海屏顶部高度，没有刘海或 Android P 以下为 0
    public int getNotchHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0;
        // getRootWindowInsets is null until the view is attached, and that case also gives 0.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public void copyToClipboard(String str) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", str));
    }
}
