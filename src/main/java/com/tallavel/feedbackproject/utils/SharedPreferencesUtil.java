/*
 * Keeps only the application context, so no activity is retained. Any call to setParam or getParam
 * before init finds the context still null.
 */
package com.tallavel.feedbackproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the feedback module in one preferences file.
 * Call init once before use.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "feedback_share_data";
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        // apply writes in the background. value and defaultObject must be Strings or null, or the
        // cast throws ClassCastException.
        sp().edit().putString(key, (String) value).apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        return sp().getString(key, (String) defaultObject);
    }
}
