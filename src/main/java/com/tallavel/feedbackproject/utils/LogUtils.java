package com.tallavel.feedbackproject.utils;

import android.util.Log;

/**
 * Logging of the feedback module.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
