package com.dorrobex.rongyunui.receiver;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Hands pushes to the script: arrived to mPushCallBack, clicked to mEventCallBack.
 */
public class RongCloudPushReceiver {
    public static UZModuleContext mPushCallBack;
    public static UZModuleContext mEventCallBack;
}
