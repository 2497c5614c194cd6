/*
 * Sends user-state labels and error texts to Umeng analytics.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the user's state and errors to Umeng analytics.
 */
public class EventTracker {

    public static void track(Context context, String label) {
        // Every label is counted under the one event id "user_state", with the label as its value.
        MobclickAgent.onEvent(context, "user_state", label);
    }

    public static void trackError(Context context, String message) {
        MobclickAgent.reportError(context, message);
    }
}
