// Stand-in for the mini-game SDK (not served): each call is logged.
package com.yxkj.minigame.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * One shared instance whose methods only write a log line, most with a few of their arguments;
 * nothing is initialized, registered, reported or sent.
 */
public class MiniGameAPI {
    public static final String TAG = "MiniGameAPI";
    private static final MiniGameAPI INSTANCE = new MiniGameAPI();

    public static MiniGameAPI getInstance() {
        return INSTANCE;
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public void initApplication(Application application, int gid, String appKey, String ttAppId, String channel) {
        log("initApplication " + gid + " " + channel);
    }

    public void install(Activity activity) {
        log("install");
    }

    public void initTtSDK(Application application, String ttAppId) {
        log("initTtSDK " + ttAppId);
    }

    public void register(Activity activity, String userId, String userName, int type) {
        log("register " + userId + " " + userName);
    }

    public void login(Activity activity, String userId, String userName) {
        log("login " + userId + " " + userName);
    }

    public void registerTt(Context context, String type) {
        log("registerTt " + type);
    }

    public void adClick(Context context, String userId, String userName, String placementId) {
        log("adClick " + placementId);
    }

    public void purchase(Context context, String type, String name, String id, int count, String channel,
                         String currency, boolean success, int amount) {
        log("purchase " + type + " " + name + " " + id);
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }
}
