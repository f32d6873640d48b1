/*
 * Shows the image whose path comes from the launching intent and, when the user taps a circle-menu
 * item, extracts its text and passes it to TranslationActivity along with the tapped item's index.
 * Recognition first tries a chain of cloud OCR calls on the image file. It fetches an access token
 * first unless a stored flag says one exists. Each cloud failure moves either to the next cloud
 * variant or to local Tesseract recognition, which runs on a worker thread and posts its UI work
 * back through a Handler. A loading dialog shown at selection stays up until whichever path
 * finishes dismisses it.
 */
package com.mirolix.scanningtranslation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.lafonapps.common.base.BaseActivity;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.mirolix.scanningtranslation.utils.SDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class IdentActivity extends BaseActivity {

    /**
     * Text from local Tesseract recognition. It is written on the worker thread and read by the
     * Runnable that thread posts to the main thread, so it is only meaningful once that posted
     * block runs.
     */
    private String result=null;

    private ImageButton navi_leftbtn;
    private ImageButton navi_rightbtn;


    /**
     * Created while the activity is constructed on the main thread, so Runnables posted from the
     * recognition worker run on the UI thread, where the dialog and views may be touched.
     */
    private Handler handler = new Handler();
    private MyOnClickListener myOnClickListener;

    private CircleMenu mCircleMenu;
    private ImageView mImageView;

    /**
     * Path from the "path" intent extra. The cloud requests read this file directly, while local
     * recognition uses the decoded oBitmap instead.
     */
    private String imagePath=null;
    /**
     * Decoded image. It is null if the file could not be read or decoded, and then local
     * recognition stops early.
     */
    private Bitmap oBitmap=null;

    // 外部存储根目录
    private static final String DATAPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;

    /**
     * Folder expected to hold the trained data. TessBaseAPI.init is later given DATAPATH and looks
     * for a tessdata folder beneath it.
     */
    private static final String tessdata = DATAPATH + File.separator + "tessdata";
    private static String DEFAULT_LANGUAGE = "chi_sim";
    private static String DEFAULT_LANGUAGE_NAME = DEFAULT_LANGUAGE + ".traineddata"; //待生成文件名chi_sim.traineddata
    /**
     * Full path of the trained data file, ending in tessdata/chi_sim.traineddata. It is checked
     * before each local run and copied from assets when absent.
     */
    private static String LANGUAGE_PATH = tessdata + File.separator + DEFAULT_LANGUAGE_NAME;
    private static final String TAG = "scanning";

    /**
     * Reassigned on every convertGray call, so it only holds the matrix of the latest conversion.
     */
    private ColorMatrix colorMatrix;

    /**
     * Position of the last tapped sub-menu item. Every recognition path forwards it unchanged as
     * the "index" extra, so it must be stored before the asynchronous work starts.
     */
    private int clickindex=0;

    /**
     * Starts from the "hasToken" preference and decides whether a selection goes straight to cloud
     * recognition or fetches a token first. A successful fetch sets it to true in memory only.
     */
    private boolean hasToken=false;
    /**
     * Set true by a cloud success callback and false by a cloud error callback.
     */
    private boolean isSuccess=false;

    /**
     * Token text from the last successful token fetch.
     */
    private String tokenString=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ident);

        //获取token
        SharedPreferences spf=getSharedPreferences("hasToken", MODE_PRIVATE);
        // A missing key reads as false, so selections fetch a token first until one succeeds in
        // this activity.
        hasToken=spf.getBoolean("hasToken",false);

        // The dialog must exist before any menu selection shows it.
        loadingDialog=new LoadingDialog(this);
        // initView must come first: initEven puts the bitmap into mImageView and attaches
        // listeners to the buttons that initView looks up.
        initView();
        initEven();
    }

    @Override
    protected void onDestroy() {
        // Clears the picture picker's cache directory as the activity goes away. The local
        // recognition path also clears it when it finishes.
        PictureFileUtils.deleteCacheDirFile(IdentActivity.this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        navi_leftbtn = findViewById(R.id.navi_leftbtn);
        navi_rightbtn = findViewById(R.id.navi_rightbtn);
        navi_leftbtn.setImageResource(R.mipmap.trans_back);

        mImageView=findViewById(R.id.ident_imageview);
        // The menu gets one main button and eight sub-menu items. The index delivered on selection
        // is the position of the tapped item, and that is what is forwarded.
        mCircleMenu = findViewById(R.id.circle_menu);
        //menu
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
                        clickindex=index;
                        loadingDialog.show();


                        // With a known token the cloud chain starts at once. Otherwise a token
                        // fetch runs first, and its callbacks continue either to the cloud chain
                        // or to local recognition.
                        if (hasToken) {
                            startShibie();
                            Log.v(TAG,"hasToken");
                        }else{
                            Log.v(TAG,"hasNoToken");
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

    /**
     * 初始化事件
     */
    private void initEven() {
        // Decoding happens once, on the main thread. Every later local recognition reuses oBitmap.
        imagePath=getIntent().getStringExtra("path");
        oBitmap=getLoacalBitmap(imagePath);
        mImageView.setImageBitmap(oBitmap);


        // One listener instance serves both navigation buttons and dispatches by view id.
        myOnClickListener=new MyOnClickListener();
        navi_leftbtn.setOnClickListener(myOnClickListener);
        navi_rightbtn.setOnClickListener(myOnClickListener);

    }

    /**
     * 加载本地图片
     * @param url
     * @return  bitmap
     */
    public  Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream on success and on failure. decodeStream returns
        // null instead of throwing when the data is not an image, so a null result can come from
        // either cause.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the source through a saturation-0 colour filter into a new ARGB_8888 bitmap of the
     * same size. The input is left untouched, and each call returns a fresh grayscale copy.
     */
    public Bitmap convertGray( Bitmap bitmap ) {
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * 二值化
     * @param bmp
     * @return bitmap
     */
    private Bitmap binaryzation(Bitmap bmp) {
        // Rewrites bmp in place and returns the same object. setPixel throws on an immutable
        // bitmap, so callers must pass a mutable one.
        int width = bmp.getWidth();
        final int height = bmp.getHeight();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int col = bmp.getPixel(i, j);

                // Alpha is kept in its original bit position so it can be ORed back unchanged.
                int alpha = col & 0xFF000000;
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = (col & 0x000000FF);
                // 用公式X = 0.3×R+0.59×G+0.11×B
                // 计算出X代替原来的RGB
                int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                //对图像进行二值化处理
                if (gray <= 160) {
                    gray = 0;
                } else {
                    gray = 255;
                }
                // Worked example: R=200, G=150, B=100 gives 60+88.5+11=159.5, which truncates to
                // 159. That is at most 160, so the pixel becomes black. Writing one value into all
                // three channels makes every pixel pure black or pure white.
                int newColor = alpha | (gray << 16) | (gray << 8) | gray;
                bmp.setPixel(i, j, newColor);
            }
        }
        return bmp;
    }


    /**
     * 左上角点击事件
     */
    private void clickLeftBtn() {
        finish();
    }

    /**
     * 右上角点击事件
     */
    private void clickRightBtn() {

    }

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
                default:
                    break;
            }
        }
    }

    //在子线程中复制训练数据并进行本地识别，避免阻塞主线程

    private LoadingDialog loadingDialog;
    /**
     * Local recognition job. A new Thread runs it after a failed token fetch and after any cloud
     * failure that does not move on to another cloud variant. It reaches the UI only through
     * handler.post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //以下部分为查看文件是否存在
            String s="";
            // The trained data must be on disk before TessBaseAPI.init reads it. SDUtils.assets2SD
            // receives the destination path and the asset file name for the copy.
            if (!checkTraineddataExists()){
                s+=LANGUAGE_PATH+"不存在，开始复制\r\n";
                Log.i(TAG, "run: "+LANGUAGE_PATH+"不存在，开始复制\r\n" );
                SDUtils.assets2SD(getApplicationContext(),LANGUAGE_PATH,DEFAULT_LANGUAGE_NAME);

            }
            // s only gathers the messages for this log line.
            s+=LANGUAGE_PATH+"已经存在，开始识别\r\n" ;
            Log.i(TAG, "run: "+s);
            //以下部分为图片预处理、识别部分

            if (oBitmap==null){//图片无法解码，关闭加载框
                // Posted because the dialog may only be dismissed on the UI thread. Without this
                // the spinner would stay up after an undecodable image.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                return;
            }
            // Tesseract receives the grayscale copy; oBitmap itself stays the colour original.
            Bitmap conbitmap=convertGray(oBitmap);
            TessBaseAPI baseApi = new TessBaseAPI();
            baseApi.init(DATAPATH, DEFAULT_LANGUAGE);
            // PSM_AUTO lets Tesseract find the page layout itself.
            baseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
            baseApi.setImage(conbitmap);

            result = baseApi.getUTF8Text();
            if (result!=null){
                Log.i(TAG,result);
            }

            // Frees the native engine. A new TessBaseAPI is created and initialised on every run.
            baseApi.end();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // convertGray runs again here to show a grayscale preview. The dialog is
                    // dismissed either way, but TranslationActivity only starts when Tesseract
                    // returned text.
                    mImageView.setImageBitmap(convertGray(oBitmap));
                    loadingDialog.dismiss();
                    PictureFileUtils.deleteCacheDirFile(IdentActivity.this);
                    Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                    if (result != null) {
                        intent.putExtra("result",result);
                        intent.putExtra("index",clickindex);
                        startActivity(intent);
                    }
                }
            });


        }
    };

    /**
     * Called from the worker thread before each local run.
     */
    public boolean checkTraineddataExists(){
        File file = new File(LANGUAGE_PATH);

        return file.exists();
    }



    /**
     * Exchanges the key pair for an access token asynchronously. Success stores the token and
     * starts the cloud chain. Failure skips the cloud and runs local recognition on a new thread.
     */
    private void getAssToken(){
        // 获取AccessToken
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasToken=true;
                tokenString=result.getAccessToken();
                startShibie();

            }
            @Override
            public void onError(OCRError error) {
                hasToken=false;
                Thread myThread=new Thread(runnable);//创建子线程
                myThread.start();//启动子线程
            }
        }, getApplicationContext(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");

    }

    /**
     * Parameters point at imagePath, so the cloud receives the original file rather than the
     * decoded or grayscale bitmap. Direction detection is turned on so rotated text can be read.
     * The same params object is passed down every fallback step.
     */
    private void startShibie(){
        // 通用文字识别参数设置
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(imagePath));
        startGeneralBase(param);
    }
    // 通用文字识别(基础)
    private void startGeneralBase(GeneralParams params) {
        // First step of the cloud fallback chain: general basic, accurate basic, general,
        // accurate, general enhanced, web image, then local Tesseract. Each step moves on to the
        // next variant when its error code is 17; any other error code goes to local Tesseract.
        OCR.getInstance().recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // Each word entry becomes one line; for example, entries "Hello" and "World" give
                // "Hello\nWorld\n".
                StringBuffer sb = new StringBuffer();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple没有坐标信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");

                }
                String res = sb.toString();
                Log.i("******",res);
                isSuccess=true;
                loadingDialog.dismiss();
                // The text and saved menu index go to TranslationActivity straight from this
                // callback, without the preview update or cache cleanup the local path does.
                Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result",res);
                    intent.putExtra("index",clickindex);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(OCRError error) {
                isSuccess=false;
                Log.i(TAG,error.getMessage());
                Log.i(TAG,""+error.getErrorCode());
                if (error.getErrorCode()==17){//当每日超出限额时改用下一个识别接口
                    startAccurateBase(params);
                } else {//其他错误改用本地识别
                    // Any other failure hands the work to the local Runnable on a fresh thread.
                    // The loading dialog stays up until that job dismisses it.
                    new Thread(runnable).start();
                }

            }
        });
    }

    // 通用文字识别(高精度版)
    private void startAccurateBase(GeneralParams params) {
        // Second step. Success builds the text the same way the basic call does.
        OCR.getInstance().recognizeAccurateBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuffer sb = new StringBuffer();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple没有坐标信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");

                }
                String res = sb.toString();
                Log.i("******",res);
                isSuccess=true;
                loadingDialog.dismiss();
                Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result",res);
                    intent.putExtra("index",clickindex);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(OCRError error) {
                isSuccess=false;
                Log.i(TAG,error.getMessage());
                Log.i(TAG,""+error.getErrorCode());
                if (error.getErrorCode()==17){//当每日超出限额时改用下一个识别接口
                    startGeneral(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }

            }
        });

    }

    //通用文字识别
    private void startGeneral(GeneralParams params) {
        OCR.getInstance().recognizeGeneral(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuffer sb = new StringBuffer();
                for (WordSimple wordSimple : result.getWordList()) {
                    // The cast assumes this call fills the list with Word objects. Only the text
                    // is used, so the output has the same one-entry-per-line form as the basic
                    // variants.
                    Word word = (Word) wordSimple;
                    sb.append(word.getWords());
                    sb.append("\n");

                }
                String res = sb.toString();
                Log.i("******",res);
                isSuccess=true;
                loadingDialog.dismiss();
                Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result",res);
                    intent.putExtra("index",clickindex);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(OCRError error) {
                isSuccess=false;
                Log.i(TAG,error.getMessage());
                Log.i(TAG,""+error.getErrorCode());
                if (error.getErrorCode()==17){//当每日超出限额时改用下一个识别接口
                    startAccurate(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }

            }
        });
    }

    //通用文字识别（高精度含位置版）
    private void startAccurate(GeneralParams params) {
        OCR.getInstance().recognizeAccurate(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // Same cast and line joining as startGeneral, using a StringBuilder instead of
                    // a StringBuffer.
                    Word word = (Word) wordSimple;
                    sb.append(word.getWords());
                    sb.append("\n");

                }
                String res = sb.toString();
                Log.i("******",res);
                isSuccess=true;
                loadingDialog.dismiss();
                Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result",res);
                    intent.putExtra("index",clickindex);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(OCRError error) {
                isSuccess=false;
                Log.i(TAG,error.getMessage());
                Log.i(TAG,""+error.getErrorCode());
                if (error.getErrorCode()==17){//当每日超出限额时改用下一个识别接口
                    startGeneralEnhanced(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }

            }
        });

    }

    //通用文字识别 (含生僻字版)
    private void startGeneralEnhanced(GeneralParams params) {
        // Fifth step. Its results are joined the same way, and code 17 moves on to the web image
        // call.
        OCR.getInstance().recognizeGeneralEnhanced(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple没有坐标信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");

                }
                String res = sb.toString();
                Log.i("******",res);
                isSuccess=true;
                loadingDialog.dismiss();
                Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result",res);
                    intent.putExtra("index",clickindex);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(OCRError error) {
                isSuccess=false;
                Log.i(TAG,error.getMessage());
                Log.i(TAG,""+error.getErrorCode());
                if (error.getErrorCode()==17){//当每日超出限额时改用下一个识别接口
                    startWebimage(params);
                } else {//其他错误改用本地识别
                    new Thread(runnable).start();
                }

            }
        });

    }

    // 通用文字识别 (网络图片文字识别）
    private void startWebimage(GeneralParams params) {
        // Last cloud step. Its error callback goes to local recognition whatever the code, so the
        // cloud chain ends here.
        OCR.getInstance().recognizeWebimage(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple没有坐标信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");

                }
                String res = sb.toString();
                // Unlike the other variants, this one does not log the text before handing it on.
                isSuccess=true;
                loadingDialog.dismiss();
                Intent intent=new Intent(IdentActivity.this,TranslationActivity.class);
                if (result != null) {
                    intent.putExtra("result",res);
                    intent.putExtra("index",clickindex);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(OCRError error) {
                isSuccess=false;
                Log.i(TAG,error.getMessage());
                Log.i(TAG,""+error.getErrorCode());
                Thread myThread=new Thread(runnable);//创建子线程
                myThread.start();//启动子线程

            }
        });

    }

    private LinearLayout bannerViewContainer;

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Overrides the BaseActivity hook. The container view is looked up on the first call and
        // cached for later calls.
        if(bannerViewContainer==null){
            bannerViewContainer=findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

}
