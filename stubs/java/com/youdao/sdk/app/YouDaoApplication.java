// Stand-in for the Youdao translate SDK (not served).
package com.youdao.sdk.app;

import android.content.Context;
import android.util.Log;

public class YouDaoApplication {
    private static Context applicationContext;

    public static void init(Context context, String appKey) {
        applicationContext = context.getApplicationContext();
        Log.i("YouDaoApplication", "YouDaoApplication.init done");
    }

    /** null until init was called. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
