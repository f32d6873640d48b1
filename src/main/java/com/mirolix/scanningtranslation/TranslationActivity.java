/*
 * Translates the text passed in the "result" extra. onCreate fills the source box and starts a
 * translation at once; when the "flag" extra is 0, which is also its default, it counts one daily
 * free use in SharedPreferences. Each translation runs the shared Runnable on a new background
 * thread. The thread reads the result and index fields, records the query through FileDB, calls
 * TransApi with automatic source detection, joins the returned lines and posts them to the main
 * thread through handler. The right navigation button shares the target text, and an interstitial
 * ad follows every translation attempt.
 */
package com.mirolix.scanningtranslation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lafonapps.common.base.BaseActivity;
import com.mirolix.scanningtranslation.mydb.FileDB;
import com.mirolix.scanningtranslation.trans.TransApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TranslationActivity extends BaseActivity {
    private static final String TAG = "scanning";
    private ImageButton navi_leftbtn;
    private ImageButton navi_rightbtn;
    private TextView navi_textview;
    private Button baidubtn;
    private Button googlebtn;
    private EditText fromText;
    private EditText toText;
    private MyOnClickListener myOnClickListener;
    /**
     * Created in initEven before the first clickBaidu call, so it exists before any translation
     * thread starts.
     */
    private FileDB fileDB;
    /**
     * Written on the main thread by clickTrans and read by the background Runnable; it holds the
     * extra at first and later whatever source text was last submitted.
     */
    private String result = null;
    /**
     * Target-language selector read by the Runnable: 0 to 7 each pick a code, and any other value
     * falls back to the same code as 0.
     */
    private int index = 0;
    /**
     * Constructed with the activity on the main thread, so it is bound to the main looper and the
     * Runnables posted to it may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);

        initView();
        initEven();

        // A missing flag extra reads as 0, so only callers that pass a non-zero flag skip the
        // usage count. initEven may already have called finish() for empty input, but finish does
        // not end onCreate, so updateTimes still runs in that case.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            updateTimes();
        }
    }


    private void initView() {
        navi_leftbtn = findViewById(R.id.navi_leftbtn);
        navi_rightbtn = findViewById(R.id.navi_rightbtn);
        navi_textview = findViewById(R.id.navi_textview);
        baidubtn = findViewById(R.id.baidu_trans);
        googlebtn = findViewById(R.id.google_trans);

        navi_textview.setText(getString(R.string.result));
        navi_leftbtn.setImageResource(R.mipmap.trans_back);

        fromText = findViewById(R.id.trans_from);
        toText = findViewById(R.id.trans_to);
    }

    private void initEven() {

        fileDB = new FileDB(getApplicationContext());

        Intent intent = getIntent();
        result = intent.getStringExtra("result");
        index = intent.getIntExtra("index", 0);

        Log.i("******", String.valueOf(result));
        Log.i("******", index+"");


        myOnClickListener = new MyOnClickListener();
        navi_leftbtn.setOnClickListener(myOnClickListener);
        navi_rightbtn.setOnClickListener(myOnClickListener);
        baidubtn.setOnClickListener(myOnClickListener);
        googlebtn.setOnClickListener(myOnClickListener);

        // Null and empty text are rejected together; otherwise the text is shown and translated
        // immediately, without waiting for a tap.
        if(result != null && !result.equals("")) {
            fromText.setText(result);
            clickBaidu();
        } else {
            Toast.makeText(this.getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Tracks free uses per calendar day, keyed by the formatted date string. The first call on a
     * new day stores the date and sets freeTime to 2, and each later call that day subtracts one,
     * e.g. 2 then 1 then 0. If a date is stored without a freeTime, the fallback 3 becomes 2.
     */
    private void updateTimes() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);

        SharedPreferences sp = getSharedPreferences("translateRecord", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String mDate = sp.getString("date",  "");
        if(!date.equals(mDate)) {
            edit.putString("date", date);
            edit.putInt("freeTime", 2);
        } else {
            int freeTime = sp.getInt("freeTime", 3);
            freeTime--;
            edit.putInt("freeTime", freeTime);
        }

        // commit writes synchronously before returning, so the next read of freeTime sees the new
        // count.
        edit.commit();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.baidu_trans:
                    clickBaidu();
                    break;
                case R.id.google_trans:
                    clickGoogle();
                    break;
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

    /**
     * Sends the current target box text as plain text through a system chooser titled with
     * R.string.seeresult.
     */
    private void clickRightBtn() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.seeresult));//添加分享内容标题
        share_intent.putExtra(Intent.EXTRA_TEXT, toText.getText().toString());//添加分享内容
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, getString(R.string.seeresult));
        startActivity(share_intent);
    }

    private void clickBaidu() {
        // Reads the box at tap time, so edits made after launch are what get translated.
        clickTrans(fromText.getText().toString());
    }

    private void clickGoogle() {
        clickTrans(fromText.getText().toString());
    }

    /**
     * Every call starts a fresh thread, so repeated taps can run several translations at once. All
     * of them share the result and index fields and post their output in the order they finish.
     */
    private void clickTrans(String str) {
        result = str;
        Thread myThread = new Thread(runnable);
        myThread.start();//启动线程
    }

    private Runnable runnable = new Runnable()
    {

        @Override
        public void run()
        {
            TransApi api = new TransApi("YOUR_APP_ID", "YOUR_SECURITY_KEY");
            String query = result;
            String toLanguage = "";
            // Maps index to the target code, e.g. index 2 gives "jp"; values outside 0 to 7 fall
            // to the default.
            switch (index) {
                case 0:
                    toLanguage = "zh";
                    break;
                case 1:
                    toLanguage = "en";
                    break;
                case 2:
                    toLanguage = "jp";
                    break;
                case 3:
                    toLanguage = "kor";
                    break;
                case 4:
                    toLanguage = "ru";
                    break;
                case 5:
                    toLanguage = "pt";
                    break;
                case 6:
                    toLanguage = "spa";
                    break;
                case 7:
                    toLanguage = "fra";
                    break;
                default:
                    toLanguage = "zh";
                    break;
            }
            // The query is stored before the network call, so it is recorded even when the
            // translation fails.
            if(fileDB.insertData(result)){
					Log.i(TAG, "新增数据成功");
			}
            // "auto" asks the service to detect the source language; a null return leaves showText
            // empty.
            String gettext =api.getTransResult(query, "auto", toLanguage);
            String showText = "";
            if (gettext != null) {
                Gson gson = new Gson();
                TransResult transresult = gson.fromJson(gettext, TransResult.class);
                // 获得翻译结果
                List<TR> trlist = transresult.getTrans_result();
                if(trlist != null) {
                    // Each entry's dst text is followed by CRLF, so two entries "a" and "b" give
                    // "a\r\nb\r\n".
                    for(int i = 0; i < trlist.size(); i++) {
                        TR tr = trlist.get(i);
                        showText = showText + tr.getDst() + "\r\n";
                    }
                }
            }
            final String showt = showText;
            // 通过handler更新UI
            handler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    // 更新界面
                    if(showt != null && !showt.equals("")) {
                        toText.setText(showt);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.inter_error), Toast.LENGTH_SHORT).show();
                    }

                    // Shown after success and failure alike, once per translation thread.
                    showInterstitialAd();
                }

            });
        }

    };

    private LinearLayout bannerViewContainer;

    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
    }

}
