/*
 * Sends every server call through request, which builds a GET from SERVER_URL, a path and query
 * pairs, enqueues it on OkHttpUtils' client and hands the body, or null on any failure, to the
 * listener on the main thread. The typed helpers parse that body with fastjson into FlashData or
 * WXUserInfo and pass the result on. Login state lives in PreferenceUtil as wx_access_token and
 * wx_openid; the user calls read these through App.getContext(), so they work only after the
 * Application has been created.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.hd.fly.flashlight2.App;
import com.hd.fly.flashlight2.bean.FlashData;
import com.hd.fly.flashlight2.bean.WXUserInfo;
import com.hd.fly.flashlight2.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's calls to its server (AppConfig.SERVER_URL), which also answers for WeChat's API.
 * Every listener is called on the main thread.
 */
public class AppUtil {

    /**
     * Gets null when the request fails, the answer does not parse, or it carries no ad.
     */
    public interface AdListener {
        void onAdLoaded(FlashData.SetAdsBean setAdsBean);
    }

    /**
     * Gets null when the request fails or the body does not parse.
     */
    public interface OnFlashDataListener {
        void onFlashData(FlashData flashData);
    }

    public interface OnNotLoginListener {
        void onNotLogin();
    }

    public interface OnUserInfoListener {
        void onUserInfo(WXUserInfo userInfo);
    }

    /**
     * Gets the body of a successful answer, or null when the request fails.
     */
    public interface OnResponseListener {
        void onResponse(String response);
    }

    /**
     * Fetches the server's FlashData, or null when the request fails. The request is tagged with
     * tag, so OkHttpUtils.getInstance().cancelTag(tag) cancels it.
     */
    public static void requestFlashData(Object tag, final OnFlashDataListener listener) {
        request(tag, "flash/data", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                listener.onFlashData(parse(response, FlashData.class));
            }
        });
    }

    /**
     * Hands the served ad, or null when there is none or the request fails, to the listener.
     */
    public static void requestSetAd(Context context, final AdListener listener) {
        // The context doubles as the request tag, so cancelTag(context) cancels the ad request
        // too.
        requestFlashData(context, new OnFlashDataListener() {
            @Override
            public void onFlashData(FlashData flashData) {
                listener.onAdLoaded(flashData == null ? null : flashData.getSetAds());
            }
        });
    }

    /**
     * With no stored access token, onNotLogin; else WeChat's userinfo for the stored token and
     * openid, or null when the server refuses the token or the request fails.
     */
    public static void getUserInfo(OnNotLoginListener notLoginListener, final OnUserInfoListener userInfoListener) {
        Context context = App.getContext();
        // An empty default means that a missing token counts as not logged in, and no request is
        // made.
        String accessToken = PreferenceUtil.get(context, "wx_access_token", "");
        if (TextUtils.isEmpty(accessToken)) {
            notLoginListener.onNotLogin();
            return;
        }
        request(null, "sns/userinfo", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                WXUserInfo userInfo = parse(response, WXUserInfo.class);
                // A body that parses but has no openid, such as an error object, counts as a
                // refused token.
                userInfoListener.onUserInfo(userInfo == null || userInfo.getOpenid() == null ? null : userInfo);
            }
        }, "access_token", accessToken, "openid", PreferenceUtil.get(context, "wx_openid", ""));
    }

    /**
     * Asks the server whether the stored openid is a member.
     */
    public static void checkVip(OnResponseListener listener) {
        // With no stored openid it still sends an empty one and leaves the answer to the server.
        request(null, "vip/check", listener, "openid", PreferenceUtil.get(App.getContext(), "wx_openid", ""));
    }

    /**
     * Exchanges WeChat's auth code for the access token, refresh token and openid.
     */
    public static void getAccessToken(String code, OnResponseListener listener) {
        request(null, "sns/oauth2/access_token", listener, "appid", AppConfig.WX_APP_ID, "code", code,
                "grant_type", "authorization_code");
    }

    /**
     * Opens url in the app that views it, such as the browser. The app has no page of its own
     * for it, so name and showInApp are not used.
     */
    public static void openUrl(Context context, String url, String name, boolean showInApp) {
        // NEW_TASK lets callers pass a non-activity context. With nothing able to view url,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * GETs path on the server with the given name and value pairs as its query. The listener,
     * if any, gets the body on the main thread, or null when the request fails.
     */
    static void request(Object tag, String path, final OnResponseListener listener, String... query) {
        // addPathSegments splits path on slashes, so "sns/oauth2/access_token" adds three
        // segments. A malformed SERVER_URL makes HttpUrl.get throw here, before anything is sent.
        HttpUrl.Builder url = HttpUrl.get(AppConfig.SERVER_URL).newBuilder().addPathSegments(path);
        // Reads query as key, value pairs. For ("adId", "7", "action", "display") it adds adId=7
        // and action=display; a fifth, unpaired item would be skipped, since 4 + 1 is not below 5.
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        // The tag is what cancelTag matches against; callers that pass null cannot cancel their
        // request.
        Request request = new Request.Builder().url(url.build()).tag(tag).build();
        // enqueue runs the callbacks on OkHttp's threads, which is why every answer goes through
        // deliver.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status yields null, just like a network failure, so listeners cannot
                // tell the two apart.
                String body = response.isSuccessful() ? response.body().string() : null;
                // Closing releases the connection, since the body has already been read into a
                // string.
                response.close();
                deliver(listener, body);
            }
        });
    }

    /**
     * With no listener, as in the ad reports, the answer is dropped. Otherwise the listener runs
     * on the main looper, so it may touch views.
     */
    private static void deliver(final OnResponseListener listener, final String body) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(body);
            }
        });
    }

    /**
     * The JSON text as type, or null when it is null or does not parse.
     */
    public static <T> T parse(String json, Class<T> type) {
        try {
            // Non-public field support lets fastjson fill the private, setter-less fields of the
            // beans; a null body gives null.
            return JSON.parseObject(json, type, Feature.SupportNonPublicField);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
