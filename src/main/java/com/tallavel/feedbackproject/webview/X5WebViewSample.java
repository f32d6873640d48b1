package com.tallavel.feedbackproject.webview;

import android.content.Context;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view with JavaScript on and X5WebViewClient handling links.
 */
public class X5WebViewSample extends WebView {

    public X5WebViewSample(Context context) {
        super(context);
        setWebViewClient(new X5WebViewClient());
        getSettings().setJavaScriptEnabled(true);
    }

    /** Sets the cookie for url when one is given, then loads url. */
    public void loadUrlByCookie(Context context, String url, String cookie) {
        if (cookie != null) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        loadUrl(url);
    }
}
