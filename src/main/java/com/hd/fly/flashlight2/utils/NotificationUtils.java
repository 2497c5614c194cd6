/*
 * Looks up installed apps by package name, to get their icons or start them.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * The installed apps whose notifications the app flashes on.
 */
public class NotificationUtils {

    /**
     * The icon of the installed app pkg, or null when it is not installed.
     */
    public static Drawable getAppIcon(Context context, String pkg) {
        try {
            // Any app without an installed package gives null instead of an exception.
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Starts the app pkg by its launch intent. Returns false, starting nothing, when it has none.
     */
    public static boolean openApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is needed because callers pass contexts that are not activities, such as
        // DownloadApkService.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
