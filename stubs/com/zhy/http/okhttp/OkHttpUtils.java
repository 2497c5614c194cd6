package com.zhy.http.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: the one
 * OkHttpClient the app's requests go through, and cancelling them by tag. It hands on to okhttp3.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Cancels the queued and running calls whose request was tagged with tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
