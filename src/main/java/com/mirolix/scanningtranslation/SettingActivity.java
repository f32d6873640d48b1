/*
 * Builds a settings screen from the activity_setting layout and wires its rows to actions. The
 * back button closes the screen, one row opens this app's store page, one starts FeedBackActivity,
 * and one hands a questionnaire link to QuestionnaireUtils. onCreate must inflate the layout
 * before initView looks up views, and initView must run before initEven attaches listeners to
 * them. The banner ad hook from BaseActivity is answered with a lazily cached container.
 */
package com.mirolix.scanningtranslation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;
import com.tallavel.feedbackproject.FeedBackActivity;
import com.tallavel.feedbackproject.utils.QuestionnaireUtils;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "scanning";

    private ImageButton navi_leftbtn;
    private ImageButton navi_rightbtn;

    private RelativeLayout rateusView;
    private RelativeLayout feedbackView;
    private RelativeLayout requestView;

    /**
     * Shared dispatcher for the navigation buttons; initEven registers only navi_leftbtn with it.
     */
    private MyOnClickListener myOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        initEven();
    }

    private void initView() {

        rateusView = findViewById(R.id.set_rateus);
        feedbackView = findViewById(R.id.set_feedback);
        requestView = findViewById(R.id.set_request);
        navi_leftbtn = findViewById(R.id.navi_leftbtn);
        navi_leftbtn.setImageResource(R.mipmap.trans_back);
    }

    private void initEven() {
        myOnClickListener = new MyOnClickListener();
        navi_leftbtn.setOnClickListener(myOnClickListener);
        rateusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name comes from the running application, so the market link always
                // targets this app's own listing.
                Uri uri = Uri.parse("market://details?id="+getApplication().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                // If no installed app can handle the market URI, startActivity throws
                // ActivityNotFoundException, which is caught so the tap shows a toast instead of
                // crashing the screen.
                try{
                    startActivity(goToMarket);
                }catch(ActivityNotFoundException e){
                    //显示或提示信息  这里用简单的Toast显示
                    Toast.makeText(getApplicationContext(),"Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireUtils.Questionnaire(SettingActivity.this,"https://www.wenjuan.in/s/673QjaF/");
            }
        });
    }

    /**
     * Routes clicks by view id; any id other than the two navigation buttons does nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.navi_leftbtn:
                    clickLeftBtn();
                    break;
                case R.id.navi_rightbtn:
                    clickRightBtn();
                    break;

            }
        }
    }

    private void clickLeftBtn() {
        finish();
    }

    private void clickRightBtn() {
        showInterstitialAd();
    }

    private LinearLayout bannerViewContainer;
    @Override
    protected ViewGroup getBannerViewContainer() {
        // The lookup repeats only until it finds the view; after that the cached LinearLayout is
        // returned on every call.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    private LinearLayout nativeViewContainer;

    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
    }

}
