/*
 * Holds the conversation list title in the static TITLE, and one shared instance with chat
 * subtitles keyed by targetId plus their style. The getters and setters only read and write
 * fields, so each default holds until a setter changes it.
 */
package com.dorrobex.rongyunui;

import java.util.HashMap;
import java.util.Map;

/**
 * The conversation list title and the chat subtitles per targetId, with their style.
 */
public class TitleConfig {
    public static String TITLE;
    /**
     * Created when the class loads; getInstace returns this same object every time.
     */
    private static TitleConfig instance = new TitleConfig();
    /**
     * setTitleMap stores the given map object itself, and ScreenCommands uses it to clear the
     * titles.
     */
    private Map<String, String> titleMap = new HashMap<>();
    /**
     * Size and height are plain ints passed on unchanged here; colours are # strings.
     */
    private int subTitleSize = 14;
    private String subTitleColor = "#000000";
    private String bgColor = "#EAEAEA";
    private int bgHeight = 30;

    public static TitleConfig getInstace() {
        return instance;
    }

    public Map<String, String> getTitleMap() {
        return titleMap;
    }

    public void setTitleMap(Map<String, String> titleMap) {
        this.titleMap = titleMap;
    }

    public int getSubTitleSize() {
        return subTitleSize;
    }

    public void setSubTitleSize(int subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }
}
