// Stand-in for the host engine's module base class: what a module asks of its page. See README.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context context() {
        return mWebView.getActivity();
    }

    public String getFeatureValue(String feature, String key) {
        return mWebView.getFeatureValue(feature, key);
    }

    /** fs://x is the app's files dir, widget://x the widget folder in it; other paths are kept. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        File files = context().getFilesDir();
        if (path.startsWith("fs://")) {
            return new File(files, path.substring(5)).getPath();
        }
        if (path.startsWith("widget://")) {
            return new File(new File(files, "widget"), path.substring(9)).getPath();
        }
        return path;
    }

    public boolean inImmerseState() {
        return mWebView.isImmerse();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        EntranceActivity host = mWebView.getActivity();
        host.setResultModule(this);
        host.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
