/*
 * Receives WeChat Open SDK callbacks: onCreate and onNewIntent both pass the incoming intent to
 * SDKCenter's shared API object, which calls back onReq or onResp here. A successful login
 * response starts a background GET through NetworkUtil. Later the static main-looper handler
 * parses the JSON answer and stores openid, access_token and refresh_token in SDKCenter. The
 * activity finishes after every callback, so the token answer usually arrives after it is gone.
 */
package com.chuanqu.gamedbshj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.chuanqu.gamedbshj.utils.NetworkUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lua.SDKCenter;
import org.json.JSONException;
import org.json.JSONObject;

// 微信回调页面：登录成功后用 code 换取 access_token
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int GET_TOKEN = 1;

    /**
     * Static and bound to the main looper, so it does not depend on the short-lived activity and
     * calls SDKCenter.setWXAuthData on the main thread.
     */
    private static final Handler mTokenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // An answer that is not JSON or lacks any of the three fields ends in the catch,
                // and nothing is stored.
                JSONObject res = new JSONObject(msg.getData().getString("result"));
                SDKCenter.setWXAuthData(res.getString("openid"), res.getString("access_token"), res.getString("refresh_token"));
            } catch (JSONException e) {
                Log.e("BL-CSKZ", "WeChat access_token answer: " + e.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKCenter.mWXapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent this reused instance just received.
        setIntent(intent);
        SDKCenter.mWXapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only successful auth responses start the exchange; denied or cancelled logins and other
        // response types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    SDKCenter.mWXAPP_ID, SDKCenter.mWXSECRET, ((SendAuth.Resp) resp).code);
            NetworkUtil.sendWxAPI(mTokenHandler, url, GET_TOKEN);
        }
        finish();
    }
}
