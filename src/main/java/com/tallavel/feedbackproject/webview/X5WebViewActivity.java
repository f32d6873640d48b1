/*
 * Shows a web page under a title bar. initView sets the layout and finds the title-bar views.
 * getmX5WebView creates the web view and places it in the x5_webview container. start applies any
 * styling set in FeedbackCommon and loads the "url" intent extra through mWebView. Because start
 * uses both the title-bar views and mWebView, it must run after the other two methods.
 */
package com.tallavel.feedbackproject.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallavel.feedbackproject.R;
import com.tallavel.feedbackproject.app.FeedbackCommon;

public class X5WebViewActivity extends BaseX5WebActivity {


    private ImageView back_iv;
    private TextView title_tv;
    private RelativeLayout relativeLayout;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_x5_web_view);
        relativeLayout=findViewById(R.id.top);
        back_iv=findViewById(R.id.back_iv);
        title_tv=findViewById(R.id.title_tv);
    }

    @Override
    protected X5WebViewSample getmX5WebView() {
        // Built with the application context, not the activity.
        mWebView=new X5WebViewSample(getApplicationContext());
        FrameLayout mViewParent = findViewById(R.id.x5_webview);
        // Clearing the container first means repeated calls leave only the newest web view.
        mViewParent.removeAllViews();
        mViewParent.addView(mWebView,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return mWebView;
    }

    @Override
    protected void start() {

        // A value of 0 means nothing was configured, and the layout's own look stays.
        if (FeedbackCommon.getWebViewTitleBackGroundColor()!=0){
            // The value is treated as a resource id here. setTextColor below treats its value as a
            // color, not a resource id.
            relativeLayout.setBackgroundResource(FeedbackCommon.getWebViewTitleBackGroundColor());
        }

        if (FeedbackCommon.getWebViewBackPic()!=0){
            back_iv.setImageResource(FeedbackCommon.getWebViewBackPic());
        }

        if (FeedbackCommon.getWebViewTitleColor()!=0){
            title_tv.setTextColor(FeedbackCommon.getWebViewTitleColor());
        }
        // If the intent has no "url" extra, getStringExtra returns null and null is passed on.
        mWebView.loadUrlByCookie(X5WebViewActivity.this,getIntent().getStringExtra("url"),null);

    }

    public void onClick(View view){
        // Only the back button is handled; clicks on anything else do nothing.
        if (view.getId()==R.id.back_iv){
            finish();
        }
    }
}
