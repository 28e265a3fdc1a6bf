// Stand-in for the analytics SDK (com.zhuge.analysis.stat): records events and uploads them as JSON. See README.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide analytics client. Off until init gives an app key; identify and track record events,
 * flush posts them all as one JSON body to the upload URL (else the backup URL) and drops them once
 * one answers 2xx.
 */
public class ZhugeSDK {
    private static final String TAG = "ZhugeSDK";
    private static ZhugeSDK instance = new ZhugeSDK();
    String appKey;
    String appChannel;
    String uploadUrl;
    String backupUrl;
    boolean debug;
    boolean log;
    final List<JSONObject> events = new ArrayList<>();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return instance;
    }

    /** A fresh process: settings and recorded events gone. */
    public static void reset() {
        instance = new ZhugeSDK();
    }

    public void init(Context context, String appKey, String appChannel) {
        this.appKey = appKey;
        this.appChannel = appChannel;
        if (TextUtils.isEmpty(appKey)) {
            say("no app key: analytics off");
        }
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
        record("identify", "uid", uid, userProperties);
    }

    public void track(Context context, String eventName, JSONObject eventProperties) {
        record("track", "event", eventName, eventProperties);
    }

    private void record(String type, String key, String value, JSONObject properties) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        try {
            JSONObject event = new JSONObject().put("type", type).put(key, value)
                    .put("properties", properties).put("time", System.currentTimeMillis());
            events.add(event);
            if (log) {
                say("recorded " + event);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Uploads on the calling thread; events stay when no URL is set or no upload succeeds. */
    public void flush(Context context) {
        if (TextUtils.isEmpty(appKey) || events.size() == 0) {
            return;
        }
        if (uploadUrl == null && backupUrl == null) {
            say("no upload URL: " + events.size() + " events kept");
            return;
        }
        String body;
        try {
            body = new JSONObject().put("appKey", appKey).put("channel", appChannel).put("debug", debug)
                    .put("events", new JSONArray(events)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        for (String url : new String[] {uploadUrl, backupUrl}) {
            if (url != null && post(url, body)) {
                say("uploaded " + events.size() + " events to " + url);
                events.clear();
                return;
            }
        }
        say("upload failed: " + events.size() + " events kept");
    }

    private boolean post(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            c.disconnect();
            if (code / 100 != 2) {
                say("upload to " + url + " answered " + code);
            }
            return code / 100 == 2;
        } catch (Exception e) {
            say("upload to " + url + " failed: " + e);
            return false;
        }
    }

    /** Logs to the log and to standard output, so a run shows it. */
    private static void say(String text) {
        Log.i(TAG, text);
        System.out.println(TAG + ": " + text);
    }
}
