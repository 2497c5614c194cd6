/*
 * Shows a dialog whose button starts WeChat's authorization with the app's WeChat id, user info
 * scope and a fixed state. If WeChat is not installed, it shows a toast and keeps the dialog open.
 * Otherwise it registers the app, sends the request and dismisses itself; the answer comes back
 * through another entry point, not this dialog.
 */
package com.hd.fly.flashlight2.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.config.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The login dialog: its button asks WeChat to sign the user in. WeChat answers through
 * wxapi.WXEntryActivity.
 */
public class LoginWXDialog extends Dialog {

    public LoginWXDialog(final Activity activity) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.dialog_login_wx);
        findViewById(R.id.btn_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on every tap with signature checking on, bound to the activity passed
                // in.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.WX_APP_ID, true);
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(activity, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registers the app id with WeChat before any request is sent through this api.
                api.registerApp(AppConfig.WX_APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                // The userinfo scope is what lets the later sns/userinfo call in
                // AppUtil.getUserInfo return the user's profile.
                req.scope = "snsapi_userinfo";
                // WeChat returns this state with its answer, so the receiving side can match the
                // answer to this request.
                req.state = "flashlight_login";
                api.sendReq(req);
                // Dismisses once the request is sent, since the result arrives elsewhere and never
                // returns to this dialog.
                dismiss();
            }
        });
    }
}
