// Stand-in for the host engine's call context: one script call's JSON arguments and its callback. See README.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    /** What the host does with an answer: ret and err are JSON text, err null on success. */
    public interface Callback {
        void onAnswer(boolean success, String ret, String err);
    }

    private final UZModule mModule;
    private final JSONObject mArgs;
    private Callback mCallback;

    public UZModuleContext(UZModule module, JSONObject args, Callback callback) {
        mModule = module;
        mArgs = args == null ? new JSONObject() : args;
        mCallback = callback;
    }

    public String optString(String name) {
        return mArgs.optString(name);
    }

    public String optString(String name, String fallback) {
        return mArgs.optString(name, fallback);
    }

    public int optInt(String name) {
        return mArgs.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mArgs.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mArgs.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mArgs.optBoolean(name, fallback);
    }

    public long optLong(String name) {
        return mArgs.optLong(name);
    }

    public long optLong(String name, long fallback) {
        return mArgs.optLong(name, fallback);
    }

    public double optDouble(String name, double fallback) {
        return mArgs.optDouble(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return mArgs.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mArgs.optJSONArray(name);
    }

    public boolean isNull(String name) {
        return mArgs.isNull(name);
    }

    public Context getContext() {
        return mModule.context();
    }

    public String makeRealPath(String path) {
        return mModule.makeRealPath(path);
    }

    public void success(JSONObject ret, boolean delete) {
        answer(true, String.valueOf(ret), null, delete);
    }

    public void success(String json, boolean isJson, boolean delete) {
        answer(true, isJson ? json : JSONObject.quote(json), null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answer(false, String.valueOf(ret), String.valueOf(err), delete);
    }

    private void answer(boolean success, String ret, String err, boolean delete) {
        Callback callback = mCallback;
        if (callback == null) {
            return;
        }
        if (delete) {
            mCallback = null;
        }
        callback.onAnswer(success, ret, err);
    }
}
