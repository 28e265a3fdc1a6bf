/*
 * Wraps the private "rongyunui" preferences file; get() builds a new wrapper on each call, and all
 * wrappers read the same file.
 */
package com.dorrobex.rongyunui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ints kept in the app's preferences.
 */
public class Storage {
    private final SharedPreferences preferences;

    private Storage(Context context) {
        preferences = context.getSharedPreferences("rongyunui", Context.MODE_PRIVATE);
    }

    public static Storage get(Context context) {
        return new Storage(context);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // commit() writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        preferences.edit().putInt(key, value).commit();
    }
}
