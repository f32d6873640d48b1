/*
 * Static entry point to the native offline translator. initDictPath sets the dictionary folder,
 * lookup translates through the TransEngine singleton and passes the JSON to a.a, and close
 * releases the engine.
 */
package com.youdao.localtransengine;

import android.content.Context;
import android.util.Log;

import com.youdao.localtransengine.other.a;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.ydtranslate.Translate;

public class EnLineTranslator {

    public static void initDictPath(String path) {
        TransEngine.setDictPath(path);
    }


    public static Translate lookup(String word, LanguageConvert convert) {
        Context context = YouDaoApplication.getApplicationContext();
        // Returns null if the SDK application was not set up, before any engine work.
        if (context == null) {
            Log.w("linetranslator", "context is null,please check youdao application init");
            return null;
        }
        String retJson = TransEngine.getInstance().translate(context, word, convert);
        Translate trans = null;
        // A failed translation gives null JSON, so lookup returns null instead of calling a.a.
        if (retJson!=null) {
            trans = a.a(word, retJson);
        }
        return trans;
    }

    public static void close() {
        TransEngine.getInstance().release();
    }
}
