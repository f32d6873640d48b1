/*
 * Shows the image whose file path arrives in the "path" extra, reads its text when the user picks
 * a language from the circle menu or the horizontal word list, and opens TranslationActivity with
 * the text in "result" and the picked position in "index". Recognition first goes to the cloud OCR
 * SDK, requesting an access token when the hasToken flag is false, then runs a chain of
 * recognition variants. In that chain error code 17 moves to the next variant and any other error
 * hands off to the Tesseract runnable on a new thread. The runnable copies the traineddata file
 * from assets if needed, works on a gray copy of the bitmap, and posts UI work back through
 * handler. List taps by non-VIP users are checked against a per-day free-use record and may open a
 * charge popup, whose pay button runs payment and, on success, restarts recognition.
 */
package com.mirolix.scanningtranslation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.hitomi.cmlibrary.CircleMenu;
import com.hitomi.cmlibrary.OnMenuSelectedListener;
import com.hitomi.cmlibrary.OnMenuStatusChangeListener;
import com.huawei.android.hms.agent.alipay.base.AliPayCommonConfig;
import com.huawei.android.hms.agent.alipay.base.PayCallBack;
import com.huawei.android.hms.agent.pay.vip.VipUtils;
import com.lafonapps.common.base.BaseActivity;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.mirolix.scanningtranslation.adapter.TranslateWordsAdapter;
import com.mirolix.scanningtranslation.utils.SDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List taps from TranslateWordsAdapter reach this activity through click(), which uses the same
 * recognition entry as the circle menu.
 */
public class NewIdentActivity extends BaseActivity implements TranslateWordsAdapter.OnItemclickListener {
    /**
     * Text from the Tesseract pass. It is written on the worker thread and read in the runnable
     * posted to the UI thread; when it is null, the dialog closes and no translation screen opens.
     */
    private String result = null;
    private static final String TAG = "scanning";

    /**
     * Created during construction on the main thread, so runnables the worker thread posts here
     * run on the UI thread, where views and the dialog may be touched.
     */
    private Handler handler = new Handler();
    private ImageView mImageView;

    private String imagePath = null;
    /**
     * Decoded once in initEven and shared by the Tesseract runnable and the gray preview; it stays
     * null when the file could not be opened or decoded.
     */
    private Bitmap oBitmap = null;
    /**
     * Language position from the menu or the list, sent as the "index" extra; the value read is
     * whatever was selected last before a result comes back.
     */
    private int clickindex = 0;
    private ImageButton navi_leftbtn, navi_rightbtn;
    private MyOnClickListener myOnClickListener;
    private PopupWindow chargePop;
    private LinearLayout bannerViewContainer;
    private ColorMatrix colorMatrix;
    private LoadingDialog loadingDialog;
    private CircleMenu mCircleMenu;

    /**
     * Root folder handed to TessBaseAPI.init, which looks for a "tessdata" folder under it;
     * LANGUAGE_PATH below is the traineddata file that is checked for and copied there.
     */
    private static final String DATAPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private static final String tessdata = DATAPATH + File.separator
            + "tessdata";
    private static String DEFAULT_LANGUAGE = "chi_sim";
    private static String DEFAULT_LANGUAGE_NAME = DEFAULT_LANGUAGE + ".traineddata";
    private static String LANGUAGE_PATH = tessdata + File.separator
            + DEFAULT_LANGUAGE_NAME;

    /**
     * Chooses whether a selection goes straight to cloud recognition or first requests a token;
     * read from preferences in onCreate, set true when a token arrives and false when the token
     * request fails.
     */
    private boolean hasToken = false;
    /**
     * Set true by any cloud success callback and false by any cloud error callback.
     */
    private boolean isSuccess = false;
    private String tokenString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ident_new);
        SharedPreferences token = getSharedPreferences("hasToken", Context.MODE_PRIVATE);
        hasToken = token.getBoolean("hasToken", false);

        // The dialog must exist before the menu and list callbacks can fire, since each one shows
        // it first.
        loadingDialog = new LoadingDialog(this);
        // initView must run before initEven, because initEven sets the bitmap on mImageView and
        // attaches listeners to the buttons that initView looks up; myOnClickListener is only
        // created in initEven.
        initView();
        initEven();
    }

    @Override
    public void click(int position) {
        clickindex = position;
        if (VipUtils.getVipState() != 1) {
            // The comparison below is plain string equality, so this pattern has to produce
            // exactly the text saved under "date".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            Date curDate = new Date(System.currentTimeMillis());
            String date = formatter.format(curDate);
            SharedPreferences sp = getSharedPreferences("translateRecord", Context.MODE_PRIVATE);
            String mDate = sp.getString("date", "");
            int freeTime = sp.getInt("freeTime", 3);
            Log.i(TAG, "freeTime" + freeTime);
            if (date.equals(mDate) && freeTime <= 0) {
                showChargeWindow();
                return;
            }
        }
        Log.i(TAG, "" + position);
        // Shown before either path; a cloud success callback or the Tesseract runnable dismisses
        // it.
        loadingDialog.show();
        if (hasToken) {
            startShibie();
            Log.v(TAG, "hasToken");
        } else {
            Log.v(TAG, "hasNoToken");
            getAssToken();
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards. Every show dims the activity window
     * to 0.7 alpha, and the dismiss listener puts it back to 1.
     */
    private void showChargeWindow() {
        if (chargePop == null) {
            View commentView = LayoutInflater.from(NewIdentActivity.this)
                    .inflate(R.layout.pop_charge, null);
            chargePop = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Button pop_btn_pay = commentView.findViewById(R.id.pop_btn_pay);
            TextView pop_tv_cancel = commentView.findViewById(R.id.pop_tv_cancel);

            // Both popup buttons share myOnClickListener, which routes by view id, so initEven
            // must have run before the first call.
            pop_btn_pay.setOnClickListener(myOnClickListener);
            pop_tv_cancel.setOnClickListener(myOnClickListener);

            chargePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Window window = getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.alpha = 1f;
                    window.setAttributes(wl);
                }
            });
            // A background drawable, here fully transparent, lets the focusable PopupWindow close
            // on a touch outside it.
            chargePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.7f;
        window.setAttributes(wl);
        // navi_leftbtn only supplies the window token; Gravity.CENTER with zero offsets places the
        // popup in the middle of the screen.
        chargePop.showAtLocation(navi_leftbtn, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Removes the picture selector's cache directory before the base class tears down.
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        navi_leftbtn = findViewById(R.id.navi_leftbtn);
        navi_rightbtn = findViewById(R.id.navi_rightbtn);
        navi_leftbtn.setImageResource(R.mipmap.trans_back);
        mImageView = findViewById(R.id.ident_imageview);
        mCircleMenu = findViewById(R.id.circle_menu);

        RecyclerView rv_translate = findViewById(R.id.rv_translate);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal layout, so the language items scroll sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_translate.setLayoutManager(manager);
        TranslateWordsAdapter adapter = new TranslateWordsAdapter();
        adapter.setOnItemclickListener(this);
        rv_translate.setAdapter(adapter);

        // The index that onMenuSelected reports follows these sub-menu entries, so changing their
        // order changes which flag sends which "index".
        mCircleMenu.setMainMenu(Color.parseColor("#ffffff"), R.mipmap.fanyi, R.mipmap.fanyi)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.zhongguo)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.yingguo)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.riben)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.hanguo)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.eluosi)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.putaoya)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.xibanya)
                .addSubMenu(Color.parseColor("#ffffff"), R.mipmap.faguo)
                .setOnMenuSelectedListener(new OnMenuSelectedListener() {
                    @Override
                    public void onMenuSelected(int index) {
                        Log.i(TAG, "" + index);
                        clickindex = index;
                        loadingDialog.show();
                        if (hasToken) {
                            startShibie();
                            Log.v(TAG, "hasToken");
                        } else {
                            Log.v(TAG, "hasNoToken");
                            getAssToken();
                        }
                    }
                }).setOnMenuStatusChangeListener(new OnMenuStatusChangeListener() {
            @Override
            public void onMenuOpened() {
                Log.i(TAG, "open");
            }

            @Override
            public void onMenuClosed() {
                Log.i(TAG, "closed");
            }
        });
    }

    private void initEven() {
        // The same path feeds the local bitmap here and the file sent to cloud OCR in startShibie.
        imagePath = getIntent().getStringExtra("path");
        oBitmap = getLoacalBitmap(imagePath);
        mImageView.setImageBitmap(oBitmap);
        myOnClickListener = new MyOnClickListener();
        navi_leftbtn.setOnClickListener(myOnClickListener);
        navi_rightbtn.setOnClickListener(myOnClickListener);
    }

    /**
     * Decodes the whole file at full size. It returns null when opening or reading throws
     * IOException, and also when BitmapFactory cannot decode the data. try-with-resources closes
     * the stream in both cases.
     */
    public Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try (FileInputStream fis = new FileInputStream(url)) {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Local fallback, always started on a new Thread. Only the work that touches views or the
     * dialog is posted through handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String pathsd = "";
            // The asset is copied only when the file is missing, so later runs reuse the copy on
            // external storage.
            if (!checkTraineddataExists()) {
                pathsd += LANGUAGE_PATH + "不存在，开始复制\r\n";
                Log.i(TAG, "run: " + LANGUAGE_PATH + "不存在，开始复制\r\n");
                SDUtils.assets2SD(getApplicationContext(), LANGUAGE_PATH, DEFAULT_LANGUAGE_NAME);
            }
            pathsd += LANGUAGE_PATH + "已经存在，开始识别\r\n";
            Log.i(TAG, "run: " + pathsd);
            // Without a bitmap there is nothing to recognize, so only the dialog is closed, and
            // that close is posted because it must happen on the UI thread.
            if (oBitmap == null) {//图片无法解码，关闭加载框
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                return;
            }
            // Tesseract gets a gray copy; oBitmap itself keeps its colors.
            Bitmap conbitmap = convertGray(oBitmap);
            TessBaseAPI baseApi = new TessBaseAPI();
            // Loads the DEFAULT_LANGUAGE data from the tessdata folder under DATAPATH, which the
            // copy step above put in place.
            baseApi.init(DATAPATH, DEFAULT_LANGUAGE);
            baseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
            baseApi.setImage(conbitmap);

            result = baseApi.getUTF8Text();
            if (result != null) {
                Log.i(TAG, result);
            }
            // Frees the engine's native resources; this must come after getUTF8Text, because the
            // text cannot be read once the engine has ended.
            baseApi.end();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows a freshly grayed copy before moving on, so the preview matches what
                    // was recognized.
                    mImageView.setImageBitmap(convertGray(oBitmap));
                    loadingDialog.dismiss();
                    PictureFileUtils.deleteCacheDirFile(NewIdentActivity.this);
                    Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                    if (result != null) {
                        intent.putExtra("result", result);
                        intent.putExtra("index", clickindex);
                        startActivity(intent);
                    }
                }
            });
        }
    };

    /**
     * Draws the source through a saturation-0 ColorMatrix filter onto a new ARGB_8888 bitmap of
     * the same size. The input is left unchanged, and each call allocates a new bitmap.
     */
    public Bitmap convertGray(Bitmap bitmap) { //这里传bitmap对象
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);//饱和度 0为灰色
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);//颜色变换过滤器，包含一个4*5的颜色矩阵
        Paint paint = new Paint();
        paint.setColorFilter(filter);  //设置颜色变化效果
        //利用颜色过滤器重绘  bitmap
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Thresholds the bitmap in place: the truncated luminance 0.3R + 0.59G + 0.11B at or below 160
     * becomes black, anything else becomes white, and alpha is kept. Example: (200, 150, 100)
     * gives 60 + 88.5 + 11 = 159.5, truncated to 159, so the pixel turns black. setPixel requires
     * a mutable bitmap.
     */
    private Bitmap binaryzation(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int color;
        int red, green, blue, alpha;
        int newColor = 0;
        int bg = 160;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                color = bitmap.getPixel(i, j);
                // Alpha is kept in its own bit position, so OR-ing it with the RGB-only new color
                // below puts the original opacity back.
                alpha = color & 0xFF000000;
                red = (color & 0x00FF0000) >> 16;
                green = (color & 0x0000FF00) >> 8;
                blue = (color & 0x000000FF);

                color = (int) (red * 0.3 + green * 0.59 + blue * 0.11);

                newColor = color <= bg ? 0x00000000 : 0x00FFFFFF;

                newColor = alpha | newColor;

                bitmap.setPixel(i, j, newColor);
            }
        }

        return bitmap;

    }

    /**
     * Requests a payment of 6.88 for item "2". On success it stores VIP state 2, closes the charge
     * popup and restarts recognition with the clickindex saved by the blocked click().
     */
    private void alipay() {
        AliPayCommonConfig.sharedCommonConfig.pay("2", 6.88, this, new PayCallBack() {
            @Override
            public void paySuccess() {
                VipUtils.keepVipDuration(2);
                VipUtils.setUserVip(2);
                Toast.makeText(NewIdentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                chargePop.dismiss();
                loadingDialog.show();
                if (hasToken) {
                    startShibie();
                    Log.v(TAG, "hasToken");
                } else {
                    Log.v(TAG, "hasNoToken");
                    getAssToken();
                }
            }

            @Override
            public void payFailure(String errorCode) {
                // Code "6001" shows the cancel message; any other code shows the failure message
                // with the code appended.
                if ("6001".equals(errorCode)) {
                    Toast.makeText(NewIdentActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewIdentActivity.this, "支付失败" + errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void clickLeftBtn() {
        finish();

    }

    private void clickRightBtn() {

    }

    /**
     * One listener serves both the navigation buttons and the popup buttons, choosing its action
     * from the clicked view's id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.navi_leftbtn://back
                    clickLeftBtn();
                    break;
                case R.id.navi_rightbtn:
                    clickRightBtn();
                    break;
                case R.id.pop_btn_pay://支付
                    alipay();
                    break;
                case R.id.pop_tv_cancel:
                    chargePop.dismiss();
                    break;
            }
        }
    }

    /**
     * Only checks that the file exists, so a partly copied file would still count as present.
     */
    public boolean checkTraineddataExists() {
        File file = new File(LANGUAGE_PATH);
        return file.exists();
    }

    /**
     * Requests a token with the key pair. Success sets hasToken and starts cloud recognition.
     * Failure clears hasToken and runs the Tesseract fallback, so the dialog shown earlier is
     * always closed by one of these paths.
     */
    private void getAssToken() {
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasToken = true;
                tokenString = result.getAccessToken();
                startShibie();
            }

            @Override
            public void onError(OCRError error) {
                // 获取token失败，改用本地Tesseract识别
                hasToken = false;
                Thread myThread = new Thread(runnable);
                myThread.start();
            }
        }, getApplicationContext(),
                "YOUR_API_KEY",
                "YOUR_SECRET_KEY");
    }

    /**
     * Sends the original image file with direction detection on, then starts the cloud chain at
     * the basic general variant.
     */
    private void startShibie() {
        // 通用文字识别参数设置
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(imagePath));

        // 调用通用文字识别服务
        startGeneralBase(param);
    }

    /**
     * 通用文字识别
     */
    private void startGeneralBase(GeneralParams params) {
        // Chain order: general basic, accurate basic, general, accurate, general enhanced, then
        // web image. Error code 17 passes the same params to the next variant; any other code
        // starts the Tesseract runnable.
        OCR.getInstance().recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // Each recognized line is followed by a newline, so lines "A" and "B" give
                // "A\nB\n"; an empty word list gives an empty string that is still sent.
                StringBuffer sb = new StringBuffer();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                String res = sb.toString();
                Log.i("******", res);
                isSuccess = true;
                loadingDialog.dismiss();
                Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                // The check comes after the loop has already read result, so here it only guards
                // the screen change.
                if (result != null) {
                    intent.putExtra("result", res);
                    intent.putExtra("index", clickindex);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(OCRError error) {
                isSuccess = false;
                Log.i(TAG, error.getMessage());
                Log.i(TAG, "" + error.getErrorCode());
                if (error.getErrorCode() == 17) {
                    startAccurateBase(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }
            }
        });
    }

    /**
     * 通用文字识别高精度版
     */
    private void startAccurateBase(GeneralParams params) {
        // Second link: code 17 moves on to startGeneral, any other error goes to local
        // recognition.
        OCR.getInstance().recognizeAccurateBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuffer sb = new StringBuffer();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                String res = sb.toString();
                Log.i("******", res);
                isSuccess = true;
                loadingDialog.dismiss();
                Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result", res);
                    intent.putExtra("index", clickindex);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(OCRError error) {
                isSuccess = false;
                Log.i(TAG, error.getMessage());
                Log.i(TAG, "" + error.getErrorCode());
                if (error.getErrorCode() == 17) {
                    startGeneral(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }
            }
        });
    }

    /**
     * 通用文字识别含位置信息版
     */
    private void startGeneral(GeneralParams params) {
        // Third link, the variant that includes word positions; code 17 moves on to startAccurate.
        OCR.getInstance().recognizeGeneral(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuffer sb = new StringBuffer();
                for (WordSimple wordSimple : result.getWordList()) {
                    // Relies on every entry being a Word; a plain WordSimple here would throw
                    // ClassCastException.
                    Word word = (Word) wordSimple;
                    sb.append(word.getWords());
                    sb.append("\n");
                }
                String res = sb.toString();
                Log.i("******", res);
                isSuccess = true;
                loadingDialog.dismiss();
                Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result", res);
                    intent.putExtra("index", clickindex);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(OCRError error) {
                isSuccess = false;
                Log.i(TAG, error.getMessage());
                Log.i(TAG, "" + error.getErrorCode());
                if (error.getErrorCode() == 17) {
                    startAccurate(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }
            }
        });
    }

    /**
     * 通用文字识别高精度含位置信息版
     */
    private void startAccurate(GeneralParams params) {
        // Fourth link, accurate with positions; code 17 moves on to startGeneralEnhanced.
        OCR.getInstance().recognizeAccurate(params, new OnResultListener<GeneralResult>() {

            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // Same cast as in startGeneral, which assumes this variant also returns Word
                    // entries.
                    Word word = (Word) wordSimple;
                    sb.append(word.getWords());
                    sb.append("\n");
                }
                String res = sb.toString();
                Log.i("******", res);
                isSuccess = true;
                loadingDialog.dismiss();
                Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result", res);
                    intent.putExtra("index", clickindex);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(OCRError error) {
                isSuccess = false;
                Log.i(TAG, error.getMessage());
                Log.i(TAG, "" + error.getErrorCode());
                if (error.getErrorCode() == 17) {
                    startGeneralEnhanced(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }
            }
        });
    }

    /**
     * 通用文字识别含生僻字版
     */
    private void startGeneralEnhanced(GeneralParams params) {
        // Fifth link; code 17 moves on to the web image variant, the last cloud step.
        OCR.getInstance().recognizeGeneralEnhanced(params, new OnResultListener<GeneralResult>() {

            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                String res = sb.toString();
                Log.i("******", res);
                isSuccess = true;
                loadingDialog.dismiss();
                Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result", res);
                    intent.putExtra("index", clickindex);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(OCRError error) {
                isSuccess = false;
                Log.i(TAG, error.getMessage());
                Log.i(TAG, "" + error.getErrorCode());
                if (error.getErrorCode() == 17) {
                    startWebimage(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }
            }
        });
    }

    /**
     * 网络图片文字识别
     */
    private void startWebimage(GeneralParams params) {
        // Last cloud variant. It has no further fallback in the cloud, so every error here ends in
        // local recognition.
        OCR.getInstance().recognizeWebimage(params, new OnResultListener<GeneralResult>() {

            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }

                // Unlike the other variants, the joined text is not logged before it is sent.
                String res = sb.toString();
                isSuccess = true;
                loadingDialog.dismiss();
                Intent intent = new Intent(NewIdentActivity.this, TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result", res);
                    intent.putExtra("index", clickindex);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(OCRError error) {
                isSuccess = false;
                Log.i(TAG, error.getMessage());
                Log.i(TAG, "" + error.getErrorCode());
                // Any error code, 17 included, starts the Tesseract runnable here.
                Thread myThread = new Thread(runnable);
                myThread.start();
            }
        });
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }
}
