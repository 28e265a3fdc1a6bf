package com.dorrobex.rongyunui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Checks, and can ask for, the permission to draw over other apps.
 */
public class PermissionCheckUtil {

    /**
     * Answers whether the app may draw over other apps; when it may not and needOpenSetting is
     * set, opens the system screen for this package's overlay permission.
     */
    public static boolean canDrawOverlays(Context context, boolean needOpenSetting) {
        boolean result = Settings.canDrawOverlays(context);
        if (!result && needOpenSetting) {
            // The package: URI opens this package's own entry instead of the whole list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets a context that is no Activity start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Answers the state before the screen opened; a later grant needs a fresh check.
        return result;
    }
}
