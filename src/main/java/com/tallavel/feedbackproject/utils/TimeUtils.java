package com.tallavel.feedbackproject.utils;

import android.os.SystemClock;

/**
 * Tells a second tap within 500 ms of the last accepted one.
 */
public class TimeUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
