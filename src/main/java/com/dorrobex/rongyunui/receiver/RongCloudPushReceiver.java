/*
 * Forwards push notifications to the script: each arrival or click is serialized with Gson and
 * sent to the matching static callback, if one is set.
 */
package com.dorrobex.rongyunui.receiver;

import android.content.Context;

import com.google.gson.Gson;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Hands pushes to the script, callbacks kept: arrived to mPushCallBack (the push client still
 * shows it), clicked to mEventCallBack.
 */
public class RongCloudPushReceiver extends PushMessageReceiver {
    /**
     * Null until the module assigns it; while null, arriving pushes reach no script callback.
     */
    public static UZModuleContext mPushCallBack;
    public static UZModuleContext mEventCallBack;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        answer(mPushCallBack, message);
        return false;
    }

    @Override
    public void onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        answer(mEventCallBack, message);
    }

    private static void answer(UZModuleContext callBack, PushNotificationMessage message) {
        if (callBack != null) {
            callBack.success(new Gson().toJson(message), true, false);
        }
    }
}
