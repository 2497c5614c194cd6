/*
 * Stores settings and login state in one private SharedPreferences file named "flashlight", opened
 * through the application context on every call. Typed put and get overloads pair with the
 * explicit putInt, getInt and other methods, so values written by one are read by the other.
 * Writes use apply, which updates memory at once and disk later.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state, in one SharedPreferences file.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences(Context context) {
        // The application context keeps any caller, activity or service, on the same file.
        return context.getApplicationContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values before returning, so an immediate get sees the new
        // value even though the disk write is still pending.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Delegates to putInt, so put(…, int) and getInt share keys and types.
     */
    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static String get(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException; MenuAdapter reads
     * item ids as ints with a default of 0.
     */
    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }
}
