// Stand-in for the Youdao translate SDK (not served): its licence check is not rebuilt.
package com.youdao.sdk.app;

public class Auth {
    /** No offline licence can be had here, so nothing passes. */
    public static boolean isOfflineAuth() {
        return false;
    }
}
