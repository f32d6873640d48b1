// Stand-in for the lafonapps ad library's BaseActivity (not served): ads are not rebuilt.
package com.lafonapps.common.base;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class BaseActivity extends Activity {

    /** Where the banner would go; the stand-in shows no banner. */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    /** Shows nothing: no interstitial ads here. */
    protected void showInterstitialAd() {
        Log.i("BaseActivity", "showInterstitialAd: ads are not available");
    }
}
