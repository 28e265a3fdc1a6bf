// Stand-in for the analytics SDK (com.zhuge.analysis.stat): keeps its settings, uploads nothing. See README.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

/** Process-wide analytics client: settings are kept here, events go to the upload (a later issue). */
public class ZhugeSDK {
    private static final ZhugeSDK instance = new ZhugeSDK();
    String appKey;
    String appChannel;
    String uploadUrl;
    String backupUrl;
    boolean debug;
    boolean log;

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, String appChannel) {
        this.appKey = appKey;
        this.appChannel = appChannel;
    }

    public void openDebug() {
        this.debug = true;
    }

    public void openLog() {
        this.log = true;
    }

    public void setUploadURL(String url, String backupUrl) {
        this.uploadUrl = url;
        this.backupUrl = backupUrl;
    }

    public void identify(Context context, String uid, JSONObject userProperties) {
        throw new UnsupportedOperationException("see issue: analytics upload");
    }

    public void track(Context context, String eventName, JSONObject eventProperties) {
        throw new UnsupportedOperationException("see issue: analytics upload");
    }

    public void flush(Context context) {
        throw new UnsupportedOperationException("see issue: analytics upload");
    }
}
