// Stand-in for the Baidu OCR SDK (not served): sign-in is not rebuilt, recognition runs Debian's tesseract.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OCR {
    private static OCR instance;
    private Context context;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Answers a made-up token; refuses keys other than the system property "ocr.api.key" when it is set. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        this.context = context.getApplicationContext();
        String key = System.getProperty("ocr.api.key");
        if (key != null && !key.equals(ak)) {
            post(listener, null, new OCRError(110, "Access token invalid or no longer valid"));
        } else {
            // Any key passes while the property is unset and no network call is made, whereas the
            // real SDK gets its token from Baidu's server.
            post(listener, new AccessToken("stub-token-" + System.currentTimeMillis()), null);
        }
    }

    public void recognizeGeneralBasic(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize("general_basic", params, listener);
    }

    public void recognizeAccurateBasic(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize("accurate_basic", params, listener);
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize("general", params, listener);
    }

    public void recognizeAccurate(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize("accurate", params, listener);
    }

    public void recognizeGeneralEnhanced(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize("general_enhanced", params, listener);
    }

    public void recognizeWebimage(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize("webimage", params, listener);
    }

    /** Counts the variant's requests per day ("ocr.daily.limit", default 500), then reads the image on a worker thread. */
    private void recognize(String variant, final GeneralParams params, final OnResultListener<GeneralResult> listener) {
        // The daily limit is counted here in local preferences, whereas the real SDK gets limit
        // errors from the server.
        SharedPreferences sp = context.getSharedPreferences("ocr_stub_quota", Context.MODE_PRIVATE);
        String key = variant + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int used = sp.getInt(key, 0);
        if (used >= Integer.getInteger("ocr.daily.limit", 500)) {
            post(listener, null, new OCRError(17, "Open api daily request limit reached"));
            return;
        }
        sp.edit().putInt(key, used + 1).commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Word> words = runTesseract(params.getImageFile());
                if (words == null) {
                    post(listener, null, new OCRError(216201, "image format error"));
                } else {
                    post(listener, new GeneralResult(words), null);
                }
            }
        }).start();
    }

    /** One Word per non-empty output line, or null when the image can't be read. */
    private static List<Word> runTesseract(File image) {
        if (image == null || !image.canRead()) {
            return null;
        }
        try {
            ProcessBuilder pb = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            List<Word> words = new ArrayList<Word>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    words.add(new Word(line.trim()));
                }
            }
            return p.waitFor() == 0 ? words : null;
        } catch (Exception e) {
            return null;
        }
    }

    private <T> void post(final OnResultListener<T> listener, final T result, final OCRError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}
