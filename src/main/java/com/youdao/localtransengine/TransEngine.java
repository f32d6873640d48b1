/*
 * Wraps the native localTransEngine library as a singleton created on first use. translate checks
 * offline authorization and chooses the "e2c" or "c2e" dictionary, either from the requested
 * direction or, for AUTO, from the text itself. prepareDict then checks that name against the
 * subfolders of the dictionary directory and calls native init. Finally, native translatorPara
 * writes its result into a 500-byte buffer, and every attempt is logged through Stats. prepareDict
 * runs on every translate call, and release calls native destroy.
 */
package com.youdao.localtransengine;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.youdao.sdk.app.Auth;
import com.youdao.sdk.app.Stats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 有道离线翻译引擎
 */

public class TransEngine {


    private static TransEngine instance = null;
    private Pattern chinesePattern = Pattern.compile("([\\u4e00-\\u9fa5]+)");
    private boolean initialized = false;
    /**
     * This path is joined to the external storage root by plain string concatenation, so any
     * replacement must start with a separator.
     */
    private static String dictPath = "/Youdao/Translator/transdata/data/";

    private native int init(byte lang[], byte dictPath[], int maxReturnBytes);

    private native int translatorPara(byte src[], byte result[]);

    private native int destroy();

    static {
        // Runs the first time the class is used. If the native library is missing, loading fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("localTransEngine");
    }

    public static TransEngine getInstance() {
        if (instance == null) {
            instance = new TransEngine();
        }
        return instance;
    }


    public static void setDictPath(String path){
        dictPath=path;
    }


    public void release() {
        TransEngine.getInstance().destroy();
        initialized = false;
    }


    /**
     * 从磁盘中加载词典，加载成功，则返回0，找不到对应词典库返回1，加载词典库出错，返回-1
     * 注意：成功调用该函数后，需要调用release函数
     */
    public int prepareDict(String lang) {
        // Stays -1 when native init returns a nonzero value or an exception is caught.
        int errcode = -1;
        // This local array hides the static dictPath field and holds the full absolute path as
        // bytes.
        byte dictPath[] = getDictDir().getAbsolutePath().getBytes();
        try {
            // 存储卡不可用时返回-1，找不到对应词典库时返回1
            boolean found = false;
            List<String> dictNames = listDictNames();
            // null means external storage is not mounted.
            if(dictNames == null)
                return -1;
            for (String name : dictNames) {
                // The name must match a folder name exactly, including case.
                if (name.equals(lang)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                errcode=1;
                return 1;
            }

            // 500 is passed as the maximum result size, the same length as the buffer translate
            // allocates.
            if (TransEngine.getInstance().init(lang.getBytes(), dictPath, 500) == 0) {
                errcode = 0;
                initialized = true;
            }
        } catch (Exception e) {
            // 读取词典目录出错，返回-1
        }
        return errcode;
    }


    private static File getDictDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + dictPath);
    }


    public static List<String> listDictNames() {
        List<String> result = new ArrayList<String>();
        String state = Environment.getExternalStorageState();

        // Returns null when storage is not mounted, and an empty list when the directory does not
        // exist.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // 存储卡不能用
            result = null;
        } else {
            File dictDir = getDictDir();
            if (dictDir.exists()) {
                for (File child : dictDir.listFiles()) {
                    // Only subdirectories count, and each one's name is a dictionary name such as
                    // e2c.
                    if (child.isDirectory()) {
                        result.add(child.getName());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts only ASCII letters and needs strictly more than half. "ab1" gives 2 > 1, so true;
     * "ab12" gives 2 > 2, so false; an empty string is false.
     */
    public boolean isMostlyLatin(String word) {
        int num_all = word.length();
        int num_latin = 0;
        for (int i = 0; i < num_all; i++) {
            char c = word.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                num_latin++;
            }
        }
        if (num_latin > num_all / 2)
            return true;
        else
            return false;
    }

    /**
     * True if the text contains at least one character in the CJK unified ideograph range matched
     * by chinesePattern.
     */
    public boolean containsChinese(String word) {
        Matcher m = chinesePattern.matcher(word);
        return m.find();
    }

    /**
     * 同步方法进行翻译，请勿在main thread中使用
     *
     * @param word    要翻译的文本内容
     * @param convert 语言转换的方向，如英文到中文(LanguageConvert.EN2CH)或中文到英文(LanguageConvert.CH2EN)，AUTO表示自动识别语言种类
     * @return 翻译后的json字符串，返回null表示翻译失败
     */
    public String translate(Context context, String word, LanguageConvert convert) {
        String retJson = null;

        // Without offline authorization, nothing is loaded and null is returned.
        if (!Auth.isOfflineAuth()) {
            Log.e("ChDictor", "This application may be not init or authorized,please use YouDaoApplication init");
            return retJson;
        }
        boolean canTrans = true;

        int errcode=-1;

        // The Latin check comes first, so mixed text such as "hello世界" (5 of 7 letters) uses e2c.
        // Text that passes neither check is not translated.
        if (convert == LanguageConvert.AUTO) {
            if (isMostlyLatin(word)) {
                errcode = TransEngine.getInstance().prepareDict("e2c");
            } else if (containsChinese(word)) {
                errcode = TransEngine.getInstance().prepareDict("c2e");
            } else {
                canTrans = false;
            }
        } else if (convert == LanguageConvert.EN2CH) {
            errcode = TransEngine.getInstance().prepareDict("e2c");
        } else if (convert == LanguageConvert.CH2EN) {
            errcode = TransEngine.getInstance().prepareDict("c2e");
        } else {
            canTrans = false;
        }

        // errcode is 0 only after a dictionary has loaded successfully.
        if (canTrans && errcode == 0) {
            byte[] bt = new byte[500];

            // The text is encoded with the platform's default charset, and ret is the number of
            // result bytes.
            int ret = TransEngine.getInstance().translatorPara(word.getBytes(), bt);
            if (ret < 1) {
                Stats.doOtherStatistics("querysdk_translate",word,"failed");
            } else {
                // The result is decoded with the default charset, using only the first ret bytes.
                String data = new String(bt, 0, ret);
                if (TextUtils.isEmpty(data)) {
                    Stats.doOtherStatistics("querysdk_translate",word,"failed");
                } else {
                    Stats.doOtherStatistics("querysdk_translate",word,"successed");
                    retJson = data;
                }
            }

        }
        return retJson;
    }

}
