/*
 * Bridges script calls to the ZhugeSDK singleton. initZhuge reads appKey and appChannel from the
 * app's "zhuge" feature configuration rather than from script parameters. The other methods
 * forward script parameters for identifying users, tracking events and setting upload URLs, or
 * turn on debug and logging, or flush.
 */
package com.zhuge.analysis.stat;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class ModuleZhugeio extends UZModule {
    private static final String TAG = "ZhugeModule";

    public ModuleZhugeio(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_flush(UZModuleContext context) {
        ZhugeSDK.getInstance().flush(context.getContext());
    }

    public void jsmethod_identify(UZModuleContext context) {
        // A missing uid gives null rather than an empty string. The first argument to identify is
        // always passed as null here, and the same holds for track.
        String uid = context.optString("uid", null);
        JSONObject userPro = context.optJSONObject("userPro");
        ZhugeSDK.getInstance().identify(null, uid, userPro);
    }

    public void jsmethod_initZhuge(UZModuleContext context) {
        String appKey = getFeatureValue("zhuge", "appKey");
        String appChannel = getFeatureValue("zhuge", "appChannel");
        ZhugeSDK.getInstance().init(context.getContext(), appKey, appChannel);
    }

    public void jsmethod_openDebug(UZModuleContext context) {
        ZhugeSDK.getInstance().openDebug();
    }

    public void jsmethod_openLog(UZModuleContext context) {
        ZhugeSDK.getInstance().openLog();
    }

    public void jsmethod_setUploadURL(UZModuleContext context) {
        String url = context.optString("url", null);
        // Both URLs default to null when the script omits them, and they are handed to the SDK as
        // given.
        String backupUrl = context.optString("backupUrl", null);
        ZhugeSDK.getInstance().setUploadURL(url, backupUrl);
    }

    public void jsmethod_track(UZModuleContext context) {
        String eventName = context.optString("eventName", null);
        JSONObject eventPro = context.optJSONObject("eventPro");
        ZhugeSDK.getInstance().track(null, eventName, eventPro);
    }
}
