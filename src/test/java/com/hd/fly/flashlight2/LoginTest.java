/*
 * Tests the WeChat login flow around MoreFunctionActivity. It covers the logged-out state and
 * login dialog, WXEntryActivity's token exchange, showing the user and membership, logout, and a
 * refused token. Server answers are set per path, and stored tokens are written before the screen
 * opens, because the screen reads them when it starts.
 */
package com.hd.fly.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.hd.fly.flashlight2.activity.MoreFunctionActivity;
import com.hd.fly.flashlight2.config.AppConfig;
import com.hd.fly.flashlight2.utils.DisplayUtils;
import com.hd.fly.flashlight2.utils.PreferenceUtil;
import com.hd.fly.flashlight2.view.LoginWXDialog;
import com.hd.fly.flashlight2.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

public class LoginTest extends WithServer {

    /**
     * The user-info answer shared by the tests; its openid matches the one storeLogin writes.
     */
    private static final String USER = "{'openid':'o1','nickname':'Ann','headimgurl':'http://pic/h.png'}";

    /**
     * await lets the screen's startup requests finish before the caller makes any assertions.
     */
    private MoreFunctionActivity openMore() throws InterruptedException {
        MoreFunctionActivity more = Robolectric.setupActivity(MoreFunctionActivity.class);
        await();
        return more;
    }

    private static TextView view(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Writes an access token and either openid o1 or an empty openid. The last test uses this
     * difference to tell two cases apart.
     */
    private void storeLogin(boolean withOpenid) {
        PreferenceUtil.put(context, "wx_access_token", "t1");
        PreferenceUtil.put(context, "wx_openid", withOpenid ? "o1" : "");
    }

    /**
     * Calls onResp directly with a SendAuth.Resp, the same entry WeChat's callback reaches. It
     * returns the activity so the caller can check that it finished.
     */
    private WXEntryActivity respond(int errCode, String code) {
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void notLoggedInOpensTheLoginDialogWhichNeedsWeChat() throws Exception {
        MoreFunctionActivity more = openMore();
        // With nothing stored, the nickname reads 未登录 and the membership line is hidden.
        assertEquals("未登录", view(more, R.id.tv_user_nickname).getText().toString());
        assertEquals(View.GONE, view(more, R.id.tv_vip_expiration_time).getVisibility());
        click(more, R.id.rl_user);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginWXDialog && dialog.isShowing());
        // WeChat is not installed under Robolectric, so the login button shows the not-installed
        // toast and the dialog stays open.
        dialog.findViewById(R.id.btn_wx_login).performClick();
        assertEquals(context.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loginStoresTheTokensAndShowsTheUser() throws Exception {
        answers.put("sns/oauth2/access_token", "{'access_token':'t1','refresh_token':'r1','openid':'o1'}");
        answers.put("sns/userinfo", USER);
        answers.put("vip/check", "{'retcode':0}");
        // Set to true first, so the test can see that a retcode of 0 from the membership check
        // sets it back to false.
        AppConfig.g = true;
        MoreFunctionActivity more = openMore();
        // The activity finishes at once while the token exchange is still running, which is why
        // await follows.
        assertTrue(respond(BaseResp.ErrCode.ERR_OK, "c1").isFinishing());
        await();

        // The code exchange request carries the app id, the code c1 and
        // grant_type=authorization_code.
        assertTrue(requests().contains("/sns/oauth2/access_token?appid=" + AppConfig.WX_APP_ID
                + "&code=c1&grant_type=authorization_code"));
        assertEquals("t1", PreferenceUtil.get(context, "wx_access_token", ""));
        assertEquals("r1", PreferenceUtil.get(context, "wx_refresh_token", ""));
        assertEquals("o1", PreferenceUtil.get(context, "wx_openid", ""));
        assertEquals("Ann", view(more, R.id.tv_user_nickname).getText().toString());
        assertEquals("Ann", PreferenceUtil.get(context, "wx_nickname", ""));
        assertEquals(View.GONE, view(more, R.id.tv_vip_expiration_time).getVisibility());
        assertFalse(AppConfig.g);
    }

    @Test
    public void deniedResponseStoresNothing() throws Exception {
        // A denied response still finishes the activity, but it makes no request and stores no
        // token.
        assertTrue(respond(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        await();
        assertTrue(requests().isEmpty());
        assertEquals("", PreferenceUtil.get(context, "wx_access_token", ""));
    }

    @Test
    public void memberSeesTheExpiryDate() throws Exception {
        // The expiry is sent as epoch milliseconds. With retcode 1 the screen shows it as
        // 2030年01月02日, stores the raw value under vip_end_time, and sets AppConfig.g.
        long end = new SimpleDateFormat("yyyy-MM-dd").parse("2030-01-02").getTime();
        answers.put("sns/userinfo", USER);
        answers.put("vip/check", "{'retcode':1,'vipEndTime':" + end + "}");
        storeLogin(true);
        TextView expiry = view(openMore(), R.id.tv_vip_expiration_time);
        assertEquals(View.VISIBLE, expiry.getVisibility());
        assertEquals("您的会员 2030年01月02日 到期", expiry.getText().toString());
        assertEquals(end, PreferenceUtil.getLong(context, "vip_end_time", 0));
        assertTrue(AppConfig.g);
    }

    @Test
    public void logoutCancelKeepsAndConfirmClears() throws Exception {
        answers.put("sns/userinfo", USER);
        storeLogin(true);
        MoreFunctionActivity more = openMore();
        click(more, R.id.rl_user);
        Dialog logout = ShadowDialog.getLatestDialog();
        // For a logged-in user, tapping the user row opens a logout dialog sized 300 by 150 dp.
        assertEquals(DisplayUtils.dp2px(context, 300), logout.getWindow().getAttributes().width);
        assertEquals(DisplayUtils.dp2px(context, 150), logout.getWindow().getAttributes().height);
        // Cancel closes the dialog and keeps the tokens; the confirm further down clears both
        // tokens and resets the nickname.
        logout.findViewById(R.id.cancle_tv).performClick();
        assertFalse(logout.isShowing());
        assertEquals("t1", PreferenceUtil.get(context, "wx_access_token", ""));

        click(more, R.id.rl_user);
        logout.findViewById(R.id.confirm_tv).performClick();
        assertEquals("", PreferenceUtil.get(context, "wx_access_token", ""));
        assertEquals("", PreferenceUtil.get(context, "wx_refresh_token", ""));
        assertEquals("未登录", view(more, R.id.tv_user_nickname).getText().toString());
    }

    @Test
    public void refusedTokenAsksToLogInOnlyWithoutAnOpenid() throws Exception {
        // User info answers with errcode 40001. With an openid stored, no dialog appears; with an
        // empty openid, the login dialog opens.
        answers.put("sns/userinfo", "{'errcode':40001,'errmsg':'invalid credential'}");
        storeLogin(true);
        openMore();
        assertNull(ShadowDialog.getLatestDialog());
        storeLogin(false);
        openMore();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginWXDialog);
    }
}
