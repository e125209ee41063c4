/*
 * Application subclass that does process-wide setup before any activity starts. attachBaseContext
 * installs MultiDex first. onCreate then gives each non-main process on Android P or later its own
 * WebView data directory, and initializes MiniGameAPI, ATSDK and UMConfigure in that order with
 * keys held in SDKCenter. isMainProcess is a separate check that finds this process's name by
 * matching its pid in the running-process list.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.anythink.core.api.ATSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yxkj.minigame.api.MiniGameAPI;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        // The framework's own setup has to finish before any SDK receives this Application as a
        // context.
        super.onCreate();
        Log.d("BL-CSKZ", "Application on create...");
        //判断Android版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            //获取当前进程名
            String processName = getProcessName();

            //获取包名
            String packageName = getPackageName();

            //检测当前进程名,若不等于包名,说明不在主进程中运行,此时为其设置WebView数据目录后缀
            if (!packageName.equals(processName)) {
                //用于不同的进程使用不同的WebView数据目录
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // 初始化小游戏SDK
        MiniGameAPI.getInstance().initApplication(this,
                SDKCenter.mMiniGame_gid,
                SDKCenter.mMiniGame_appkey,
                SDKCenter.mMiniGame_ttAppId,
                SDKCenter.mMiniGame_channel);
        ATSDK.setNetworkLogDebug(false);
        Log.i("BL-CSKZ", "TopOn SDK version:" + ATSDK.getSDKVersionName());
        // 初始化广告SDK
        ATSDK.init(this.getApplicationContext(),
                "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY"
        );

        /**
         * 初始化友盟统计SDK
         **/
        UMConfigure.init(this, SDKCenter.mUMengAppKey, SDKCenter.mUMengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");

        /**
         * 调用友盟统计SDK的setPageCollectionMode接口，自动采集页面
         **/
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMConfigure.setLogEnabled(false);
    }

    /**
     * Finds this process's name by its pid and compares it with the package name. If no running
     * entry matches, processName stays "" and the result is false.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return getApplicationInfo().packageName.equals(processName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load when
        // onCreate first touches the SDK classes.
        MultiDex.install(this);
    }
}
