package com.dorrobex.rongyunui.utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * The navigation bar and back callback of the screen the module opened last.
 */
public class Config {
    public static boolean isOpenConversation;
    public static JSONObject convsersationListNavifationBarJson;
    /**
     * The conversation screen takes this and sets it back to null, but only while
     * isOpenConversation is true.
     */
    public static UZModuleContext backUZModuleContext;
}
