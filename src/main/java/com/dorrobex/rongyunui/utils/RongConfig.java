/*
 * Holds process-wide notification hint settings in one eagerly created instance: whether the title
 * is unset, the alert title text, and whether message detail is shown.
 */
package com.dorrobex.rongyunui.utils;

/**
 * The notification hint that configNotificationHint sets; until then its own defaults.
 */
public class RongConfig {
    private static RongConfig instance = new RongConfig();
    private boolean alertTitleIsNull = true;
    /**
     * Stays the title until setAlertTitle is called; setAlertTitle(null) stores null as is.
     */
    private String alertTitle = "您收到了一条新消息";
    private boolean showDetail;

    public static RongConfig getInstance() {
        return instance;
    }

    public void setAlertTitleIsNull(boolean alertTitleIsNull) {
        this.alertTitleIsNull = alertTitleIsNull;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public boolean getShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
