/*
 * Reports ad displays and clicks to the server's ad/report path as query pairs, with no tag and no
 * listener, so no answer is awaited.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;

/**
 * Reports an ad's displays and clicks to the app's server.
 */
public class AdStatistics {

    public static void reportDisplay(Context context, String id) {
        AppUtil.request(null, "ad/report", null, "adId", id, "action", "display");
    }

    public static void reportClick(Context context, String id, boolean opened) {
        // opened is sent as the text "true" or "false".
        AppUtil.request(null, "ad/report", null, "adId", id, "action", "click", "opened", String.valueOf(opened));
    }
}
