/*
 * Opens the user's messaging app, choosing the default SMS package first and the system's
 * messaging selector second.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

public class PermissionSettings {

    /**
     * Opens the default SMS app, or the messaging app the system chooses when none is set.
     */
    public static void openSmsApp(Context context) {
        // Null when no default SMS app is set; a default with no launch intent also falls through
        // to the selector.
        String pkg = Telephony.Sms.getDefaultSmsPackage(context);
        if (pkg == null || !NotificationUtils.openApp(context, pkg)) {
            Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
