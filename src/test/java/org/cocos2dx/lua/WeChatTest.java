/*
 * Drives SDKCenter's WeChat login and share calls under Robolectric and checks what they cause:
 * intents started toward WeChat, the Lua call string returned by awaitLua, the requests
 * LocalServer saw, the login saved in the cqdbshj_login_data preferences, and toasts. Every test
 * starts with LocalServer holding no answers and no requests, and those that need WeChat first
 * register a com.tencent.mm package. Replies from WeChat are simulated by serializing a response
 * into a bundle, sending it through the OpenSDK's MMessageActV2, and launching the app's
 * WXEntryActivity with the recorded intent.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.chuanqu.gamedbshj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yxkj.minigame.api.MiniGameAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * activity, awaitLua, lua and logs are not declared here, so they come from AppTest or its
 * supertypes.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends AppTest {
    /**
     * LOGIN_RESULT is this JSON with access_token added, wrapped in the Lua callback; tests that
     * start from a saved login compare against it with each '1' turned into '0'.
     */
    private static final String USER_INFO = "{\"openid\":\"OPEN1\",\"nickname\":\"张三\"}";
    private static final String LOGIN_RESULT =
            "SDKCenter_onWXLoginResult({\"openid\":\"OPEN1\",\"nickname\":\"张三\",\"access_token\":\"ACCESS1\"})";

    /**
     * Runs before each test, so answers and requests start empty while the one server is reused.
     */
    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Without this package every WeChat call in these tests only shows a toast, as
     * withoutWeChatLoginAndSharesOnlyToast checks.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private SharedPreferences loginData() {
        return activity.getSharedPreferences("cqdbshj_login_data", Context.MODE_PRIVATE);
    }

    /**
     * commit rather than apply writes the values before loginByWeChat reads them; with them
     * present login starts at /sns/auth instead of asking the WeChat app.
     */
    private void saveLogin() {
        loginData().edit().putString("openId", "OPEN0").putString("accessToken", "ACCESS0").putString("refreshToken", "REFRESH0").commit();
    }

    /** Answers as WeChat does, into the app's WXEntryActivity; returns that activity. */
    private WXEntryActivity answerFromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + SDKCenter.mWXAPP_ID;
        MMessageActV2.send(activity, args);
        // Robolectric only records the intent that send started, so it is taken back here and
        // handed to WXEntryActivity by hand.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs create, start and resume, so the response has been handled when this returns;
        // callers then check isFinishing.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void withoutWeChatLoginAndSharesOnlyToast() throws Exception {
        // The file exists, so the picture share's toast comes only from WeChat being absent.
        File picture = writePicture();
        SDKCenter.loginByWeChat();
        SDKCenter.shareToWeChat("title", "https://example.com", "text", 0);
        SDKCenter.sharePictureToWeChat("title", picture.getPath(), 0);

        // One toast per call: login, web page share and picture share.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstLoginAsksWeChatThenFetchesTokenAndUserInfo() throws Exception {
        installWeChat();
        LocalServer.answers.put("/sns/oauth2/access_token", "{\"openid\":\"OPEN1\",\"access_token\":\"ACCESS1\",\"refresh_token\":\"REFRESH1\"}");
        LocalServer.answers.put("/sns/userinfo", USER_INFO);

        SDKCenter.loginByWeChat();
        // The auth request that loginByWeChat sent is rebuilt from the recorded intent's extras.
        SendAuth.Req req = new SendAuth.Req(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_login", req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE1";
        // Echoing the request's state makes this reply match the login that was asked for.
        resp.state = req.state;
        assertTrue(answerFromWeChat(resp).isFinishing());

        assertEquals(LOGIN_RESULT, awaitLua("SDKCenter_onWXLoginResult"));
        // The code CODE1 is exchanged first, then the ACCESS1 and OPEN1 from that answer fetch the
        // user info, in this order.
        assertEquals(Arrays.asList(
                "/sns/oauth2/access_token?appid=" + SDKCenter.mWXAPP_ID + "&secret=" + SDKCenter.mWXSECRET + "&code=CODE1&grant_type=authorization_code",
                "/sns/userinfo?access_token=ACCESS1&openid=OPEN1"), LocalServer.requests);
        // Both new tokens are saved, which lets a later login skip the WeChat app as in
        // savedValidLoginGoesStraightToUserInfo.
        assertEquals("ACCESS1", loginData().getString("accessToken", ""));
        assertEquals("REFRESH1", loginData().getString("refreshToken", ""));
        assertTrue(logs(MiniGameAPI.TAG).containsAll(Arrays.asList("register OPEN1 张三", "login OPEN1 张三")));
    }

    @Test
    public void cancelledLoginFetchesNothing() throws Exception {
        installWeChat();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A cancel carries no code, so there is nothing to exchange.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answerFromWeChat(resp).isFinishing());
        // No callback is expected, so nothing can be awaited; the 200 ms pause gives any stray
        // request time to reach LocalServer before the checks.
        Thread.sleep(200);
        assertTrue(LocalServer.requests.isEmpty());
        assertTrue(lua().isEmpty());
    }

    @Test
    public void savedValidLoginGoesStraightToUserInfo() throws Exception {
        installWeChat();
        saveLogin();
        // errcode 0 from /sns/auth marks the saved ACCESS0 as still valid, so no refresh happens.
        LocalServer.answers.put("/sns/auth", "{\"errcode\":0,\"errmsg\":\"ok\"}");
        LocalServer.answers.put("/sns/userinfo", USER_INFO);

        SDKCenter.loginByWeChat();

        // replace turns OPEN1 into OPEN0 and ACCESS1 into ACCESS0; the nickname has no '1', so it
        // stays the same.
        assertEquals(LOGIN_RESULT.replace('1', '0'), awaitLua("SDKCenter_onWXLoginResult"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("/sns/auth?access_token=ACCESS0&openid=OPEN0", "/sns/userinfo?access_token=ACCESS0&openid=OPEN0"),
                LocalServer.requests);
    }

    @Test
    public void expiredLoginIsRefreshed() throws Exception {
        installWeChat();
        saveLogin();
        // errcode 42001 makes the saved token count as expired, so REFRESH0 is sent for new tokens
        // and the refreshed ACCESS1 and OPEN1 fetch the user info.
        LocalServer.answers.put("/sns/auth", "{\"errcode\":42001,\"errmsg\":\"access_token expired\"}");
        LocalServer.answers.put("/sns/oauth2/refresh_token", "{\"openid\":\"OPEN1\",\"access_token\":\"ACCESS1\",\"refresh_token\":\"REFRESH1\"}");
        LocalServer.answers.put("/sns/userinfo", USER_INFO);

        SDKCenter.loginByWeChat();

        assertEquals(LOGIN_RESULT, awaitLua("SDKCenter_onWXLoginResult"));
        assertEquals(Arrays.asList("/sns/auth?access_token=ACCESS0&openid=OPEN0",
                "/sns/oauth2/refresh_token?appid=" + SDKCenter.mWXAPP_ID + "&grant_type=refresh_token&refresh_token=REFRESH0",
                "/sns/userinfo?access_token=ACCESS1&openid=OPEN1"), LocalServer.requests);
    }

    @Test
    public void refusedRefreshClearsTheLogin() throws Exception {
        installWeChat();
        saveLogin();
        LocalServer.answers.put("/sns/auth", "{\"errcode\":42001,\"errmsg\":\"access_token expired\"}");
        LocalServer.answers.put("/sns/oauth2/refresh_token", "{\"errcode\":40030,\"errmsg\":\"invalid refresh_token\"}");

        SDKCenter.loginByWeChat();

        // A refused refresh ends with 0 in place of the user JSON, and the whole saved login is
        // removed, as the empty getAll shows.
        assertEquals("SDKCenter_onWXLoginResult(0)", awaitLua("SDKCenter_onWXLoginResult"));
        assertTrue(loginData().getAll().isEmpty());
    }

    @Test
    public void sharesWebPageToTimelineOrChat() {
        installWeChat();
        // Scene 1 picks the timeline, where the title sent is the text and title joined by a dash,
        // giving "text-title"; scene 0 below picks the chat and keeps the plain title.
        SDKCenter.shareToWeChat("title", "https://example.com/game", "text", 1);
        SendMessageToWX.Req timeline = new SendMessageToWX.Req(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals("text-title", timeline.message.title);
        assertEquals("text", timeline.message.description);
        assertEquals("https://example.com/game", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
        // A thumbnail is attached although the call passes no picture.
        assertTrue(timeline.message.thumbData.length > 0);

        SDKCenter.shareToWeChat("title", "https://example.com/game", "text", 0);
        SendMessageToWX.Req chat = new SendMessageToWX.Req(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("title", chat.message.title);
    }

    @Test
    public void sharesPictureFileAndSkipsMissingOne() throws Exception {
        installWeChat();
        File picture = writePicture();
        SDKCenter.sharePictureToWeChat("title", picture.getPath(), 1);
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertTrue(req.message.thumbData.length > 0);

        // A path to no file starts no intent toward WeChat.
        SDKCenter.sharePictureToWeChat("title", picture.getPath() + ".missing", 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Writes a real 300x200 PNG into the app's files directory so the picture share finds a file
     * it can decode; the colour is arbitrary.
     */
    File writePicture() throws Exception {
        File file = new File(activity.getFilesDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
