/*
 * Keeps the application context when the Application is created, so static code reaches a Context
 * without one passed in; get() returns null before that.
 */
package com.dorrobex.rongyunui.utils;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; get() answers its context.
 */
public class AppContext extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
