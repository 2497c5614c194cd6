/*
 * Receives the intents WeChat sends back and passes them to the WeChat SDK, which calls onReq or
 * onResp. Every callback closes the activity straight away. The token exchange for a successful
 * login carries on in the background after that, so the result is written to preferences through
 * the application context.
 */
package com.hd.fly.flashlight2.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight2.bean.event.LoginCompleteEvent;
import com.hd.fly.flashlight2.config.AppConfig;
import com.hd.fly.flashlight2.utils.AppUtil;
import com.hd.fly.flashlight2.utils.PreferenceUtil;
import com.hd.fly.flashlight2.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls back into this class (its name and package are fixed by WeChat). An auth response
 * with a code is exchanged for the tokens, which are stored before LoginCompleteEvent is posted.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate. onNewIntent also uses it, so it depends on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newest callback
        // rather than the one the activity was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth response with ERR_OK and a non-empty code goes on to the exchange. A denied
        // or cancelled response, or any other response type, falls through to finish with nothing
        // stored.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)) {
            // Captured because the activity has already finished by the time the token response
            // arrives, so the callback must not rely on this activity.
            final Context context = getApplicationContext();
            AppUtil.getAccessToken(((SendAuth.Resp) baseResp).code, new AppUtil.OnResponseListener() {
                @Override
                public void onResponse(String response) {
                    JSONObject token = AppUtil.parse(response, JSONObject.class);
                    // If the response fails to parse or has no access_token, nothing is stored and
                    // no event is posted, so listeners never hear about a failed exchange.
                    if (token == null || TextUtils.isEmpty(token.getString("access_token"))) {
                        return;
                    }
                    PreferenceUtil.put(context, "wx_access_token", token.getString("access_token"));
                    PreferenceUtil.put(context, "wx_refresh_token", token.getString("refresh_token"));
                    PreferenceUtil.put(context, "wx_openid", token.getString("openid"));
                    // Posted only after all three values are written, so a subscriber that reads
                    // the preferences on this event sees the new tokens.
                    RxBus.getInstance().post(new LoginCompleteEvent());
                }
            });
        }
        // Runs for every response right after the exchange is started, without waiting for it to
        // finish.
        finish();
    }
}
