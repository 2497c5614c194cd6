/*
 * Counts Umeng events, either bare or with one key and value attached.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts events with Umeng analytics.
 */
public class EventStats {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Wraps the single key and value in a map, which this Umeng call requires.
     */
    public static void onEvent(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
