package com.dorrobex.rongyunui.listener;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Settings the module hands to the chat screens.
 */
public class MyConfig {
    public static boolean statusBarAppearance;
    public static UZModuleContext moduleContext;
    public static String title;
    /**
     * Read when a conversation screen is created; changing it leaves open screens as they are.
     */
    public static boolean typingStatus;
}
