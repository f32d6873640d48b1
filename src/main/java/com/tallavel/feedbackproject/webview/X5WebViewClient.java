/*
 * Returns false for every URL, so the web view loads links itself instead of handing them off.
 */
package com.tallavel.feedbackproject.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

}
