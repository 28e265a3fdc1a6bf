package com.dorrobex.rongyunui.receiver;

import android.content.Context;

import com.google.gson.Gson;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Hands pushes to the script: arrived to mPushCallBack, clicked to mEventCallBack, each callback
 * kept. An arrived push is still shown by the push client.
 */
public class RongCloudPushReceiver extends PushMessageReceiver {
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
            try {
                callBack.success(new JSONObject(new Gson().toJson(message)), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
