/*
 * Connects the Cocos2d-x Lua game to Android services and third-party SDKs through one class of
 * static members. `init` runs once and stores the activity. It starts MiniGameAPI, the WeChat and
 * QQ clients, the first-start flag and the ad helper, and most other methods depend on those, so
 * they need `init` first. WeChat login is a chain of HTTP calls through NetworkUtil. Their replies
 * reach WXApiHandler under message codes 2, 3 and 4, and the chain ends by handing user info to
 * Lua and to MiniGameAPI. Results go back to Lua on the GL thread through `callLuaFunction`, while
 * toasts, ads and QQ shares are posted to the UI thread.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.chuanqu.gamedbshj.R;
import com.chuanqu.gamedbshj.utils.NetworkUtil;
import com.chuanqu.gamedbshj.utils.QRCodeUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.yxkj.minigame.api.MiniGameAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKCenter {
    /**
     * Log tag shared by every Log call in this class.
     */
    private static String mTAG = "BL-CSKZ";

    static final String mTrackingIOAppKey = "";
    static final String mTrackingIOChannel = "_default_";
    /**
     * Set to true only in init when no first-start date has been stored yet; processAfterLogined
     * reads it to decide whether MiniGameAPI registration runs in addition to login.
     */
    static boolean mIsFirstStart = false;

    static final String mGNADSDKAppKey = "";
    static final String mGNADSDKApp_ID = "";
    static Boolean mGNAdSdkInited = false;

    static final String mNMADSDKAppKey = "YOUR_NM_AD_APP_KEY";
    static final String mNMADSDKApp_ID = "YOUR_NM_AD_APP_ID";
    static Boolean mAdSdkInited = false;

    /**
     * The QQ app id is passed to Tencent.createInstance in init; mQQAppKey is not read by the
     * shown methods.
     */
    private static final String mQQApp_ID = "YOUR_QQ_APP_ID";
    private static final String mQQAppKey = "YOUR_QQ_APP_KEY";

    static final String mUMengAppKey = "YOUR_UMENG_APP_KEY";
    static final String mUMengPush_Secret = "";
    static final String mUMengChannel = "UMENG_one";

    public static final String mWXAPP_ID = "YOUR_WX_APP_ID";
    public static final String mWXSECRET = "YOUR_WX_APP_SECRET";

    /**
     * Reset to 0 by init and reported as-is to Lua by auth.
     */
    private static int s_initResult = 0;
    /**
     * Guards init so a second call does nothing; auth also checks it before reporting.
     */
    private static boolean s_isInit = false;
    private static String s_loginToken = "";
    private static String s_uid = "";
    private static String s_name = "";
    /**
     * Starts at 1001 and is returned unchanged by getChannelID, since nothing here reassigns it.
     */
    private static int s_channelid = 1001;
    private static String s_extrasParams = "";

    /**
     * Set once by init. Many methods dereference it without a null check (getNetType, dip2px,
     * getDeviceCode, saveToSDCard), so they must not be called before init.
     */
    private static AppActivity s_activity;

    // 微信相关变量
    public static IWXAPI mWXapi = null;
    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that called init; every WeChat HTTP reply is handled on that thread.
     */
    private static WXApiHandler mHandler;

    // 登陆授权信息
    private static String mWXOpenId = "";
    /**
     * In-memory copies of the WeChat tokens; loginByWeChat reloads them from the
     * "cqdbshj_login_data" preferences, and setWXAuthData writes them back there.
     */
    private static String mWXAccessToken = "";
    private static String mWXRefreshToken = "";
    /**
     * Filled after the user-info reply so that adClickStatistic can report it; it stays empty
     * until a login completes.
     */
    private static String mWXNickname = "";

    private static Tencent mTencent = null;
    private static ADHelper mADHelper = null;

    /**
     * Returned by getInstalledParams when non-null; otherwise that method answers with an empty
     * string.
     */
    private static String mInstallParams = null;

    static String mAxAdAppID = "";
    static String mAxAdSID = "";
    /**
     * When true, playAdvertContent sends ad type 100 to showAxAdvert instead of showAdvert.
     */
    private static boolean mInitAxAd = false;

    private static String mDouYouAppId = "";
    private static String mDouYouAppSecret = "";

    static int mMiniGame_gid = 115;
    static String mMiniGame_appkey = "YOUR_MINIGAME_APP_KEY";
    static String mMiniGame_ttAppId = "YOUR_TT_APP_ID";
    /**
     * A non-empty mMiniGame_ttAppId gates both initTtSDK in processAfterLogined and registerTt in
     * statTrackingIORegister.
     */
    static String mMiniGame_channel = "csj_0223_1_dbshj";
    // 获取移动设备匿名设备标识符-OAID
    static String mOaid = "";

    /**
     * Must run once with the game activity before any other call here; the order matters because
     * registerToWeChat and ADHelper both use s_activity.
     */
    static void init(AppActivity activity) {
        if (s_isInit) return;
        s_isInit = true;

        s_activity = activity;

        s_initResult = 0;

        // MiniGameAPI is installed first, because its later calls (onResume, login, register)
        // assume the same activity.
        MiniGameAPI.getInstance().install(s_activity);

        mHandler = new WXApiHandler();

        registerToWeChat();

        mTencent = Tencent.createInstance(mQQApp_ID, activity);

        Date startDate = new Date(System.currentTimeMillis());

        // The date is stored only as a first-start marker; the code tests whether it is present
        // and never compares its value.
        String dateString = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(startDate);

        SharedPreferences pref = s_activity.getSharedPreferences("cqdbshj_start_data", Context.MODE_PRIVATE);
        String firstStartTime = "";
        if (pref != null) firstStartTime = pref.getString("firstStartTime", "");

        // An absent or empty stored value means this is the first launch. The flag is set for this
        // process only, and the date is saved so later launches see a non-empty value.
        if (firstStartTime==null || firstStartTime.isEmpty()) {
            mIsFirstStart = true;
            if (pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("firstStartTime", dateString);
                // apply writes asynchronously, which is enough because the value is read again
                // only on a later launch.
                editor.apply();
            }
        }

        mADHelper = new ADHelper(s_activity);

        // Handler is bound to the calling thread's Looper; the 1000 ms delay defers the splash and
        // ad setup and getInstallParams until after init returns.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                mADHelper.initSplashAdPlacement();
                mADHelper.initADObject();
                getInstallParams();
            }
        }, 1000);
    }

    static void exit() {

    }

    static boolean getChannelisShowExitDialog() {
        return true;
    }

    static void logout() {

    }

    /**
     * Tells Lua that initialization finished by calling SDKCenter_onInitEnd with s_initResult (0
     * as set by init); before init it only shows a toast.
     */
    static void auth() {
        if (s_isInit){
            callLuaFunction("SDKCenter_onInitEnd", "" + s_initResult);
        } else {
            showInToast("SDK还未初始化");
        }
    }

    private static void getInstallParams() {
    }

    /**
     * Returns the cached install params when present; otherwise it calls getInstallParams and
     * returns an empty string rather than waiting for a value.
     */
    public static String getInstalledParams(){
        if (mInstallParams != null) return mInstallParams;
        getInstallParams();

        return "";
    }

    /**
     * Creates the WeChat API object and registers the app id. The receiver re-registers the id
     * whenever WeChat broadcasts its refresh action, so the registration survives WeChat
     * restarting.
     */
    private static void registerToWeChat() {
        mWXapi = WXAPIFactory.createWXAPI(s_activity, mWXAPP_ID, false);
        mWXapi.registerApp(mWXAPP_ID);

        // 微信刷新时重新注册app id
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        s_activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mWXapi.registerApp(mWXAPP_ID);
            }
        }, filter);
    }

    /**
     * Starts WeChat login. When stored tokens exist it first validates them over HTTP (reply code
     * 2); otherwise it sends an auth request to the WeChat app, whose answer is expected to come
     * back through setWXAuthData.
     */
    public static void loginByWeChat() {
        if (!mWXapi.isWXAppInstalled()) {
            showInToast("未安装微信");
            return;
        }

        SharedPreferences pref = s_activity.getSharedPreferences("cqdbshj_login_data", Context.MODE_PRIVATE);

        if (pref != null) {
            mWXOpenId = pref.getString("openId", "");
            mWXAccessToken = pref.getString("accessToken", "");
            mWXRefreshToken = pref.getString("refreshToken", "");
        }

        // Both openId and accessToken must be present to skip the auth screen; the refresh token
        // is only needed later if validation fails.
        if(mWXOpenId.isEmpty() || mWXAccessToken.isEmpty()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";

            mWXapi.sendReq(req);
        } else {
            // The token and openid are placed into the query string unescaped.
            String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", mWXAccessToken, mWXOpenId);
            NetworkUtil.sendWxAPI(mHandler, url, 2);
        }
    }

    /**
     * Clears every key in the login preferences but leaves the in-memory token fields as they are;
     * the next loginByWeChat reloads them from the now-empty preferences and therefore goes
     * through the full auth request.
     */
    private static void clearLoginData(){
        SharedPreferences pref = s_activity.getSharedPreferences("cqdbshj_login_data", Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.apply();
        }
    }

    // 接收微信登录回调来的参数
    public static void setWXAuthData(String openid, String access_token, String refresh_token) {
        mWXOpenId = openid;
        mWXAccessToken = access_token;
        mWXRefreshToken = refresh_token;

        // Guards the preferences write so the tokens are still used for the user-info request even
        // if init has not yet set s_activity.
        if (s_activity != null) {
            SharedPreferences pref = s_activity.getSharedPreferences("cqdbshj_login_data", Context.MODE_PRIVATE);
            if (pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("openId", mWXOpenId);
                editor.putString("accessToken", mWXAccessToken);
                editor.putString("refreshToken", mWXRefreshToken);
                editor.apply();
            }
        }

        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mWXAccessToken, mWXOpenId);
        NetworkUtil.sendWxAPI(mHandler, url, 4);
    }

    /**
     * Shares a web page link. type 1 posts to the timeline and other values to a chat. For the
     * timeline the title gets the text as a prefix, so text "Score 9" and title "Game" give the
     * title "Score 9-Game".
     */
    public static void shareToWeChat(String title, String share_url, String text, int type) {
        if (!mWXapi.isWXAppInstalled()) {
            showInToast("未安装微信");
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);

        msg.title = title;
        if (1 == type) msg.title = text + "-" + title;
        msg.description = text;

        // The app icon becomes the thumbnail; bmpToByteArray is told to recycle it, so the bitmap
        // is unusable afterwards.
        Bitmap icon = BitmapFactory.decodeResource(s_activity.getResources(), R.drawable.icon);
        msg.thumbData = bmpToByteArray(icon, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that WeChat echoes back.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = (1 == type)? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWXapi.sendReq(req);
    }

    /**
     * Shares an image read from a local file path (despite the parameter name) and returns
     * quietly, with a log line, when the file can't be decoded.
     */
    public static void sharePictureToWeChat(String title, String url, int type){
        if (!mWXapi.isWXAppInstalled()) {
            showInToast("未安装微信");
            return;
        }

        //加载URL为bmp
        Bitmap bmp = BitmapFactory.decodeFile(url);
        if (bmp == null) {
            Log.d(mTAG, "sharePictureToWeChat not found:" + url);
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //缩略图
        Bitmap scaleBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(scaleBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = (1 == type)? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        mWXapi.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG. Android ignores the quality value for the lossless PNG format, so
     * 20 has no effect. When needRecycle is true the caller must not touch bmp afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 20, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any non-zero needWXIcon embeds the app icon. The work and the success flag come from
     * QRCodeUtil.createQRImage, which writes the image to outPutImagePath.
     */
    public static boolean createQRCodeImage(String data, int width, int height, int needWXIcon, String outPutImagePath){
        Bitmap iconBmp = null;
        if (needWXIcon != 0) {
            iconBmp = BitmapFactory.decodeResource(s_activity.getResources(), R.drawable.icon);
        }

        return QRCodeUtil.createQRImage(data, width, height, iconBmp, outPutImagePath);
    }

    public static void mobilePhoneShaking( int milliSecond ) {
        if (s_activity != null) {
            Vibrator manager = (Vibrator)s_activity.getSystemService(Context.VIBRATOR_SERVICE);
            // A duration of 0 is treated as 500 ms, and any other value is used as given; nothing
            // happens before init.
            manager.vibrate((0==milliSecond)?500 : milliSecond);
        }
    }

    /**
     * Every callback is empty, so the result of a QQ share (done, failed or cancelled) is not
     * passed on to Lua.
     */
    private static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Builds a QQ share Bundle with req_type 1. type 1 sets cflag 1 and any other value sets cflag
     * 2. The same drawable string is sent both as the image URL and as the local image path.
     */
    public static void shareToQQ( String title, String url, String content, String drawable, int type ) {
        final Bundle params = new Bundle();

        int qzone_share = (1==type)? 1 : 2;

        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", content);
        params.putString("imageUrl", drawable);
        params.putString("imageLocalUrl", drawable);
        params.putString("appName", "打爆山海经");
        params.putInt("req_type", 1);
        params.putInt("cflag", qzone_share);

        doShareToQQ(params);
    }

    /**
     * Decodes the image at the given path, re-encodes it as PNG into the app's external files
     * directory, and shares that copy with req_type 5. If the file can't be decoded nothing is
     * shared.
     */
    public static void sharePictureToQQ(String drawable, int type){
        // 保存图片
        Bitmap bmp = BitmapFactory.decodeFile(drawable);
        if (bmp == null) {
            Log.d(mTAG, "sharePictureToQQ not found:" + drawable);
            return;
        }

        // If saving throws, the share falls back to the original path, so the share still goes
        // ahead.
        String saveFilePath = drawable;
        try {
            byte[] pngData = bmpToByteArray(bmp, true);
            saveFilePath = saveToSDCard(pngData, "shareToQQPicture.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Bundle params = new Bundle();
        int qzone_share = (1==type)? 1 : 2;

        params.putString("imageLocalUrl", saveFilePath);
        params.putString("appName", "打爆山海经");
        params.putInt("req_type", 5);
        params.putInt("cflag", qzone_share);

        doShareToQQ(params);
    }

    /**
     * Writes into getExternalFilesDir/share_image/ with a fixed file name, so each share
     * overwrites the previous copy. mkdir creates one directory level under the files directory.
     */
    private static String saveToSDCard(byte[] data, String fileName) throws IOException {
        String path = s_activity.getExternalFilesDir(null) + "/share_image/";
        File d = new File(path);
        if(!d.exists())
            d.mkdir();
        File f = new File(d, fileName);
        try (FileOutputStream outStream = new FileOutputStream(f)) {
            outStream.write(data);
        }
        return path + fileName;
    }

    /**
     * Per the original comment, QQ sharing must run on the main thread, so the call is posted to
     * the main-looper handler; if init never created mTencent the post does nothing.
     */
    private static void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ(s_activity, params, qqShareListener);
                }
            }
        });
    }

    private static final Object mMainHandlerLock = new Object();
    private static Handler mMainHandler = null;
    /**
     * Creates the main-looper Handler lazily; the second null check inside the lock stops two
     * threads from each creating one.
     */
    private static Handler getMainHandler(){
        if (mMainHandler == null) {
            synchronized (mMainHandlerLock) {
                if (mMainHandler == null)
                    mMainHandler = new Handler(Looper.getMainLooper());
            }
        }

        return mMainHandler;
    }

    /**
     * Opens a QQ chat through a custom URI scheme; when no app handles it, startActivity throws,
     * and the catch shows a toast asking the user to check QQ is installed.
     */
    public static void openQQToChat( String qqUin ){
        try {
            String qqstr = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqUin;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqstr));
            s_activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showInToast("请检查是否安装QQ");
        }
    }

    /**
     * Receives NetworkUtil's WeChat HTTP replies, with the response body under the "result" key.
     * Code 2 is token validation, 3 is token refresh and 4 is user info; 2 and 3 lead into 4 or
     * end with a failure sent to Lua.
     */
    private static class WXApiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;

            Bundle bundle = msg.getData();

            switch (key) {
                case 2:
                    // 处理校验access_token的回调消息
                    try {
                        JSONObject res = new JSONObject(bundle.getString("result"));
                        // errcode 0 means the stored access token is still valid, so user info is
                        // fetched (code 4); any other value tries a refresh with the stored
                        // refresh token (code 3).
                        if (0 == res.getInt("errcode")) {
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mWXAccessToken, mWXOpenId);
                            NetworkUtil.sendWxAPI(mHandler, url, 4);
                        } else {
                            String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", mWXAPP_ID, mWXRefreshToken);
                            NetworkUtil.sendWxAPI(mHandler, url, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 处理刷新access_token后的回调消息
                    try {
                        JSONObject res = new JSONObject(bundle.getString("result"));
                        // A missing errcode counts as success. If refresh fails the stored login
                        // is wiped and Lua receives "0", which it must treat as a failed login.
                        if (res.has("errcode") && res.getInt("errcode") > 0) {
                            // 刷新失败，需要重新登录
                            clearLoginData();
                            callLuaFunction("SDKCenter_onWXLoginResult", "0");
                        } else {
                            // 刷新成功
                            mWXOpenId = res.getString("openid");
                            mWXAccessToken = res.getString("access_token");
                            mWXRefreshToken = res.getString("refresh_token");
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mWXAccessToken, mWXOpenId);
                            NetworkUtil.sendWxAPI(mHandler, url, 4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    // 处理获取用户信息的回调消息
                    try {
                        JSONObject res = new JSONObject(bundle.getString("result"));
                        String tempUserName = res.getString("nickname");
                        // Finds a charset in which the nickname round-trips and reinterprets those
                        // bytes as UTF-8. An ASCII name such as "abc" matches GB2312 first and
                        // comes out unchanged, since its GB2312 bytes equal its UTF-8 bytes.
                        String encoding = getEncoding(tempUserName);
                        // If getEncoding found no charset it returns "", getBytes("") throws
                        // UnsupportedEncodingException, and Lua never receives a login result for
                        // this attempt.
                        String userName =  new String(res.getString("nickname").getBytes(encoding),"utf-8");
                        res.put("nickname", userName);
                        res.put("openid", mWXOpenId);
                        res.put("access_token", mWXAccessToken);

                        // Lua receives the user-info JSON with the cleaned nickname, openid and
                        // access_token added, and only after that does the MiniGameAPI login run.
                        callLuaFunction("SDKCenter_onWXLoginResult", res.toString());

                        mWXNickname = userName;

                        processAfterLogined(mWXOpenId, userName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Starts the tt SDK when its app id is set, registers the user with MiniGameAPI only on the
     * first launch, and logs in on every call.
     */
    private static void processAfterLogined(String userId, String userName) {
        Log.i(mTAG, "processing after login...");

        if (!mMiniGame_ttAppId.isEmpty()) MiniGameAPI.getInstance().initTtSDK(s_activity.getApplication(), mMiniGame_ttAppId);

        if (mIsFirstStart) {
            // 小游戏注册登记
            MiniGameAPI.getInstance().register(s_activity, userId, userName, 0);
        }

        // 小游戏登陆
        MiniGameAPI.getInstance().login(s_activity, userId, userName);
    }

    /**
     * Reports the ad click with the stored WeChat openid and nickname, which are empty if no login
     * has completed.
     */
    static void adClickStatistic(String name) {
        MiniGameAPI.getInstance().adClick(s_activity, mWXOpenId, mWXNickname, name);
    }

    static void adPurchaseStatistic(String name) {
        // Reports each ad purchase with fixed values: the two labels, a quantity of 1, "wechat",
        // the currency sign, true and 10.
        MiniGameAPI.getInstance().purchase(s_activity, "广告", "点击", name, 1, "wechat", "¥", true, 10);
    }

    /**
     * Ad type 100 goes to the Ax ad path only when mInitAxAd is set, and every other case goes to
     * showAdvert. Both are posted to the UI thread, and the call does nothing before init.
     */
    public static void playAdvertContent(int atType, String rwType, int sdkType) {
        if (s_activity!=null) {
            if (100 == atType && mInitAxAd) {
                s_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mADHelper.showAxAdvert(rwType);
                    }
                });
            } else {
                s_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mADHelper.showAdvert(atType, rwType, sdkType);
                    }
                });
            }
        }
    }

    /**
     * Same routing as the three-argument overload, with sdkType fixed at 0.
     */
    public static void playAdvertContent(int atType, String rwType) {
        if (s_activity!=null) {
            if (100 == atType && mInitAxAd) {
                s_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mADHelper.showAxAdvert(rwType);
                    }
                });
            } else {
                s_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mADHelper.showAdvert(atType, rwType, 0);
                    }
                });
            }
        }
    }

    /**
     * Hides the ad of the given type on the UI thread; nothing happens before init.
     */
    public static void closeAdvertContent(int atType)
    {
        if (s_activity!=null) {
            s_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mADHelper.hideAdvert(atType);
                }
            });
        }
    }

    /**
     * Calls mADHelper directly, so this must not run before init creates the helper.
     */
    public static int nativeAdIsShowing() {
        return mADHelper.nativeAdIsShowing();
    }

    public static void showLetoRecommendFloat(int top, int left) {
    }

    /**
     * In this body, initializing the Ax ad SDK only starts the OAID lookup.
     */
    static void initAxAdSDK(Context mContext) {
        Log.i(mTAG, "initAxAdSDK");

        getOaid(mContext);
    }

    /**
     * Asks the MSA identifier SDK for the OAID. The listener may fire later or never, and mOaid
     * changes only when a supplier is delivered. Exceptions while starting the SDK are logged and
     * ignored.
     */
    static void getOaid(Context mContext) {
        try {
            MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    if (_supplier != null) {
                        boolean supported = _supplier.isSupported();
                        mOaid = _supplier.getOAID();
                        Log.i(mTAG, "getOAID support=" + supported + " oaid=" + mOaid);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getNeedShowAdType() {
        return 11101;
    }

    public static String getCashAppId() {
        return "YOUR_WX_APP_ID";
    }

    // Main=================================================================================
    public static void onResume() {
        if (null != mADHelper) {
            mADHelper.onResume();
        }

        MiniGameAPI.getInstance().onResume(s_activity);
    }

    public static void onDestroy() {
        if (null != mADHelper) {
            mADHelper.onDestroy();
        }
    }

    /**
     * Same pattern as onResume, passing the pause event to the ad helper and MiniGameAPI.
     */
    public static void onPause() {
        if (null != mADHelper) {
            mADHelper.onPause();
        }

        MiniGameAPI.getInstance().onPause(s_activity);
    }
    // ============================================================================================

    // 统计相关================================================================
    public static void statUMengPageView(String viewName, int isStart){
        if (1==isStart) {
            MobclickAgent.onPageStart(viewName);
        } else {
            MobclickAgent.onPageEnd(viewName);
        }
    }

    /**
     * params must be a JSON object string, copied key by key into a map. For example
     * {"level":3,"mode":"hard"} becomes level→3 (Integer) and mode→"hard". Malformed JSON is
     * logged and no event is sent.
     */
    public static void statUMengEvent(String eventName, String params){
        try {
            JSONObject jsonObject = new JSONObject(params);

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String paramsKey = iterator.next();
                Object value = jsonObject.get(paramsKey);
                paramsMap.put(paramsKey, value);
            }

            MobclickAgent.onEventObject(s_activity, eventName, paramsMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 统计激活接口
    public static void statTrackingIORegister(int gidFlag, String openId){
        // gidFlag为0时注册激活
        if (gidFlag == 0) {
            if (!mMiniGame_ttAppId.isEmpty()) MiniGameAPI.getInstance().registerTt(s_activity, "dbshj_ol");
        }
    }
    //=======================================================================

    public static int appIsInstalled( String packageName ){
        int isInstall = 0;
        try{
            PackageInfo packageInfo = s_activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if(packageInfo != null ) isInstall = 1;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return isInstall;
    }

    /**
     * Launches the package's launcher activity if it has one; otherwise, or before init, nothing
     * happens.
     */
    public static void startOtherApp(String packageName){
        if (s_activity != null) {
            Intent intent = s_activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != intent) {
                s_activity.startActivity(intent);
            }
        }
    }

    public static void installOtherApp(String src, String dest) {
        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(src);
            if (!apkFile.exists()) {
                Log.d(mTAG, src + " ApkFile not found!");
                return;
            }

            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the app's package name plus ".provider", so it has to match the
            // FileProvider authority the app declares.
            Uri contentUri = FileProvider.getUriForFile(s_activity.getApplicationContext(), s_activity.getPackageName() + ".provider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            String dirPath = Environment.getExternalStorageDirectory() + "/"+s_activity.getPackageName()+"/";

            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            String appFilePath = dirPath + "recommendapp.apk";

            if (!copyFile(src, appFilePath)) {
                Log.d(mTAG, "copyFile Error!");
                return;
            }

            File apkFile = new File(appFilePath);
            if (!apkFile.exists()) {
                Log.d(mTAG, src + " ApkFile not found!");
                return;
            }

            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = Uri.fromFile(apkFile);

            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        }

        List<ResolveInfo> list = s_activity.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            s_activity.startActivity(intent);
        }
    }

    /**
     * Checks that the source exists, is a regular file and is readable, then copies it in 1 KB
     * chunks. Any exception, including a destination that can't be opened, returns false.
     */
    private static boolean copyFile(String src, String dest) {
        try {
            File oldFile = new File(src);

            if (!oldFile.exists()) {
                Log.e(mTAG, "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e(mTAG, "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e(mTAG, "copyFile:  oldFile cannot read.");
                return false;
            }

            try (FileInputStream fileinput = new FileInputStream(src);
                 FileOutputStream fileoutput = new FileOutputStream(dest)) {
                byte[] buffer = new byte[1024];
                int byteread;
                while ((byteread = fileinput.read(buffer)) != -1) {
                    fileoutput.write(buffer, 0, byteread);
                }
                fileoutput.flush();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    static int dip2px(float dpValue) {
        final float scale = s_activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getNotchHeight() {
        // The notch height comes from the activity; 0 is returned before init.
        if (s_activity != null) return s_activity.getNotchHeight();
        return 0;
    }

    /**
     * Returns "<package>_<versionCode>", for example "a.b_42". If the lookup fails the code stays
     * 0, and before init the result is an empty string.
     */
    public static String getPackageNameAndCode() {
        if (s_activity != null) {
            String packageName = s_activity.getPackageName();

            long versionCode = 0;
            try {
                PackageInfo packageInfo = s_activity.getApplicationContext()
                        .getPackageManager()
                        .getPackageInfo(packageName, 0);

                // From API 28 the long version code is used; earlier releases only have the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    //noinspection deprecation
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(mTAG, e.getMessage());
            }

            return packageName + "_" + versionCode;
        }

        return "";
    }

    // 复制信息到剪切板
    public static void copyToClipboard(String str) {
        if (s_activity != null) s_activity.copyToClipboard(str);
    }

    /**
     * Chinese with region CN maps to "cn", Chinese with any other region (such as TW or HK) maps
     * to "tw", and other languages pass through as their ISO code, e.g. "en".
     */
    public static String getLocalLanguage() {
        String region = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();

        //繁體
        String traditional = "tw";

        if(0==language.compareTo("zh"))
        {
            if(0!=region.compareTo("CN"))
                language = traditional;
        }

        return language.equals("zh")?"cn":language;
    }

    /**
     * Instance method that returns the MAC address from the Wi-Fi connection info fetched at its
     * start, or null when no info is available.
     */
    public String getMacAddress(){
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) s_activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiManager ? null : wifiManager.getConnectionInfo());
        if (!wifiManager.isWifiEnabled()) {
            //Wi-Fi关闭时先打开再关闭
            wifiManager.setWifiEnabled(true);
            wifiManager.setWifiEnabled(false);
        }
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    /**
     * Returns a per-install device code cached in preferences, so every later call returns the
     * same string, including a random UUID.
     */
    static String getDeviceCode() {
        SharedPreferences prefs = s_activity.getApplicationContext().getSharedPreferences(
                "gank_device_id.xml", Context.MODE_PRIVATE);
        String deviceCode = prefs.getString("gank_device_id", null);
        if (deviceCode != null) {
            return deviceCode;
        }
        // Normally a name-based UUID is built from ANDROID_ID. When ANDROID_ID equals the fixed
        // literal, the telephony device id is hashed instead, or a random UUID is made if that id
        // is null.
        String ANDROID_ID = Settings.Secure.getString(s_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            if (!"9774d56d682e549c".equals(ANDROID_ID)) {
                UUID uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf-8"));
                deviceCode = uuid.toString();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) s_activity.getSystemService(Context.TELEPHONY_SERVICE);
                // On API 23 and later, a missing phone-state permission returns an empty string
                // without caching anything, so the next call tries again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && s_activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                final String deviceId = telephonyManager.getDeviceId();

                deviceCode = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf-8")).toString() : UUID.randomUUID().toString();
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        prefs.edit().putString("gank_device_id", deviceCode).apply();
        return deviceCode;
    }

    /**
     * Reads the wlan0 interface's hardware address as colon-separated uppercase hex, for example
     * bytes 0x0A, 0xFF give "0A:FF". It returns "" when that interface has no address, and the
     * fixed default string when wlan0 is absent or lookup throws.
     */
    static String getMacAddress2() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        mac.append(String.format("%02X:", b));
                    }

                    if (mac.length() > 0) {
                        // Removes the colon left after the last byte.
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    // 获取渠道
    static int getChannelID(){
        return s_channelid;
    }

    // 获取用户名
    static String getUserName(){
        return s_name;
    }
    // 获取登陆成功Token
    static String getLoginToken(){
        return s_loginToken;
    }
    // 获取用户Uid
    static String getUId(){
        return s_uid;
    }
    // 支付
    static void payForProduct(String uid, String nickname, String roleName, String server_Id, String serverName,
                              String orderID, String productName, String productID, String eventID, String custom,
                              int rate, float price, String productDesc, String extrasParams, String productCount,
                              String productScoreStr, String callBackUrl) {
        s_extrasParams = extrasParams;

        if(!TextUtils.isEmpty(productDesc)) {

        }

        int totalPrice = (int)price;
    }

    // get网络类型
    static int getNetType() {
        ConnectivityManager mConnectivity = (ConnectivityManager) s_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return 0;
        } else {
            int netType = activeNetInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
        }
        return 0;
    }

    // SDK类型
    static int getSDKType() {
        return 2;
    }

    // 显示登录画面
    static void showLoginUI()
    {
    }

    static void showPersonCenter()
    {
    }

    static void showSplash()
    {
    }

    // 用户信息
    static void setUserInfo(String userId, String nickName, String avatarUrl, String province, String city, String level,
                            String balance, String vipLevel, String contact, String gugMember, String Grade, String realName,
                            String age, String character, String stoneCount, String moneyCount, String customerServiceUrl,
                            boolean isSetSocial, String updateTime, String privateChat, String roleId, String sid, String vip_lvl)
    {
    }

    /**
     * Extracts the APK's main OBB file into aimDir and reports a status to Lua's
     * SDKCenter_onFinishedDecomObb. The status is "0" on success, "1" if the OBB path can't be
     * built, "2" if the file is missing and "3" if extraction throws IOException.
     */
    public static void unZipObb(String aimDir) {
        mObbCode = "0";

        String obbFilePath = getObbFilePath(s_activity);
        if (obbFilePath == null) {
            mObbCode = "1";
        } else {
            final File obbFile = new File(obbFilePath);
            if (!obbFile.exists()) {
                mObbCode = "2";
            } else {
                final File outputFolder = new File(aimDir);
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }

                // Extraction runs on a new thread, and the status is posted to the GL thread only
                // after unZip finishes, so Lua is notified exactly once per call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            unZip(obbFile, outputFolder.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            mObbCode = "3";
                        }
                        s_activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKCenter_onFinishedDecomObb", mObbCode);
                            }
                        });
                    }
                }).start();

                return;
            }
        }

        // Copies the status into a local variable for the runnable, so the posted value can't be
        // changed by a later unZipObb call that overwrites mObbCode.
        String ret = mObbCode;
        s_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKCenter_onFinishedDecomObb", ret);
            }
        });
    }

    /**
     * Status shared between unZipObb and its worker thread; "0" is set at the start of each call.
     */
    private static String mObbCode;
    /**
     * Builds the standard expansion-file path, e.g. version 7 of package a.b gives <external
     * storage>/Android/obb/a.b/main.7.a.b.obb. It returns null only when the package lookup fails.
     */
    public static String getObbFilePath(Context context) {
        try {
            String fileName = "main." +
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode +
                    "." +
                    context.getPackageName() +
                    ".obb";

            return Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/obb/" +
                    context.getPackageName() +
                    File.separator +
                    fileName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void unZip(File zipFile, String targetDir) throws IOException {
        createDirectoryIfNeeded(targetDir);
        // The trailing separator makes the prefix test exact, so a sibling directory such as
        // "out2" doesn't pass as being inside "out".
        String targetPath = new File(targetDir).getCanonicalPath() + File.separator;

        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                String entryName = zipEntry.getName();
                // 条目必须落在目标目录内
                if (!new File(targetDir, entryName).getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("zip entry outside target dir: " + entryName);
                }
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with "/", which is removed before the directory is
                    // created.
                    String dirName = entryName.substring(0, entryName.length() - 1);
                    // 创建当前目录
                    new File(targetDir + File.separator + dirName).mkdirs();
                } else {
                    // 解压压缩包内的文件到指定的目录
                    File file = new File(targetDir + File.separator + entryName);
                    // Parent directories are created because a file entry may come before the
                    // entry for its directory, or have no directory entry at all.
                    createDirectoryIfNeeded(file.getParent());

                    // 创建文件
                    file.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int readLen = 0;
                        byte[] buf = new byte[1024];
                        // Each entry is streamed in 1 KB chunks; read returns -1 at the end of the
                        // current entry, not the end of the archive.
                        while ((readLen = zipInputStream.read(buf)) != -1) {
                            fos.write(buf, 0, readLen);
                            fos.flush();
                        }
                    }
                }

                zipEntry = zipInputStream.getNextEntry();
            }
        }
    }

    /**
     * Creates the directory and any missing parents when it isn't already a directory; the mkdirs
     * result is ignored and the input string is returned unchanged.
     */
    public static String createDirectoryIfNeeded(String directory)
    {
        File file = new File(directory);
        if (!file.exists() || !file.isDirectory())
        {
            file.mkdirs();
        }
        return directory;
    }

    /**
     * Created on the first preloadSoundEffect call; playSoundEffect refuses to play until it
     * exists.
     */
    private static SoundPool mSoundPool = null;

    /**
     * Maps each preloaded path string to its SoundPool id; only ids above 0 are stored, and play
     * must use the exact string given to preload.
     */
    private static HashMap<String, Integer> mSoundId = new HashMap<String, Integer>();

    /**
     * Loads a "|"-separated list of sounds. Paths starting with "/" are read from the file system,
     * and the rest are opened from the APK with openNonAssetFd. For example
     * "sfx/a.ogg|/data/b.ogg" loads one of each kind.
     */
    public static void preloadSoundEffect(String sound_paths) {
        // 预加载音效文件
        if (sound_paths==null || sound_paths.isEmpty()) return;

        if (null == mSoundPool) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                // The pool allows 32 streams at once, and the pre-Lollipop constructor is given
                // the same limit.
                mSoundPool = new SoundPool.Builder()
                        .setMaxStreams(32)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                //noinspection deprecation
                mSoundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
            }
        }

        AssetManager assetManager = s_activity.getAssets();

        int sound_id = 0;
        // The separator is escaped because split takes a regular expression, in which a bare "|"
        // means alternation.
        String[] sound_path_list = sound_paths.split("\\|");
        for (String sound_path : sound_path_list) {
            Log.i(mTAG, "load sound:" + sound_path);

            sound_id = -1;
            try {
                if (sound_path.startsWith("/")) {
                    sound_id = mSoundPool.load(sound_path, 1);
                } else {
                    AssetFileDescriptor afd = assetManager.openNonAssetFd(sound_path);
                    sound_id = mSoundPool.load(afd, 1);
                    afd.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A path that failed to load keeps id -1 and isn't recorded, so playing it later is
            // ignored.
            if (sound_id > 0) mSoundId.put(sound_path, sound_id);
        }
    }

    /**
     * Plays a preloaded sound at 0.8 volume on both channels. flag is the SoundPool loop count,
     * where 0 plays once and -1 loops until stopped. Paths that were never loaded are skipped
     * without a log line.
     */
    public static void playSoundEffect(String sound_path, int flag){
        // 播放音效文件
        if (null == mSoundPool) {
            Log.e(mTAG, "please preload sound first!");
            return;
        }

        Integer sound_id = 0;
        if (mSoundId.containsKey(sound_path)) {
            sound_id = mSoundId.get(sound_path);
        }

        if (null!=sound_id && sound_id>0) mSoundPool.play(sound_id, 0.8f, 0.8f, 1, flag, 1.0f);
    }

    /**
     * Posts the Lua global call to the GL thread, where the Lua state runs. Calls made before init
     * are dropped, and exceptions from the Lua side are logged instead of propagating.
     */
    static void callLuaFunction(final String js_function, final String param) {
        if (s_activity != null) {
            s_activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(js_function, param);
                    } catch (Exception e) {
                        Log.e(mTAG, "callLuaGlobalFunctionWithString ERROR:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns the first charset in the list in which the string encodes and decodes back
     * unchanged, or "" if none does. GB2312 is tried first, so any string it can represent reports
     * GB2312.
     */
    private static String getEncoding(String str){

        String [] codelist = {"GB2312","ISO-8859-1","UTF-8","GBK","Big5","UTF-16LE","Shift_JIS","EUC-JP"};
        for (int i=0;i<codelist.length ;i++ ) {
            try{
                if(str.equals(new String(str.getBytes(codelist[i]),codelist[i]))){
                    return codelist[i];
                }
            }catch(Exception ex){

            }
        }
        return "";

    }

    /**
     * Shows a short toast on the UI thread so any thread can call it; before init the message is
     * dropped.
     */
    static void showInToast(final String msg) {
        if (s_activity != null) {
            s_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(s_activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
