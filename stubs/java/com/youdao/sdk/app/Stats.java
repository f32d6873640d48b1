// Stand-in for the Youdao translate SDK (not served): analytics only log.
package com.youdao.sdk.app;

import android.util.Log;

import java.util.Arrays;

public class Stats {
    public static void doOtherStatistics(String... values) {
        Log.i("Stats", Arrays.toString(values));
    }
}
