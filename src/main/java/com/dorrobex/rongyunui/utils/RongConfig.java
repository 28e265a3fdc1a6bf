package com.dorrobex.rongyunui.utils;

/**
 * The notification hint that configNotificationHint sets.
 */
public class RongConfig {
    private static RongConfig instance = new RongConfig();
    private boolean alertTitleIsNull = true;
    private String alertTitle;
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
