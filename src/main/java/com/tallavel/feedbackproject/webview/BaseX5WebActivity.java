package com.tallavel.feedbackproject.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the web page screens: builds the views, gets the web view, then starts loading.
 */
public abstract class BaseX5WebActivity extends Activity {
    protected X5WebViewSample mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mWebView = getmX5WebView();
        start();
    }

    protected abstract void initView();

    protected abstract X5WebViewSample getmX5WebView();

    protected abstract void start();
}
