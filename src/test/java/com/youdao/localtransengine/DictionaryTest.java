/*
 * Checks TransEngine and EnLineTranslator against dictionary folders made on Robolectric's
 * external storage. Each test gets its own folder, named with System.nanoTime, set with
 * initDictPath and released by EnLineTranslator.close afterwards. A dictionary is a language
 * folder that may hold words.tsv with tab-separated entries. The tests cover listing, loading,
 * text detection, and lookups that give null with a made-up key.
 */
package com.youdao.localtransengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.youdao.sdk.app.YouDaoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The offline dictionary's library calls, through the native engine. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private final TransEngine engine = TransEngine.getInstance();
    private File dictDir;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new folder per test keeps one test's dictionaries out of another's listing.
        String path = "/dict" + System.nanoTime() + "/";
        EnLineTranslator.initDictPath(path);
        // initDictPath takes a path under external storage, so the test joins the two to reach the
        // same folder.
        dictDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + path);
    }

    @After
    public void close() {
        EnLineTranslator.close();
    }

    private void dictionary(String lang, String words) throws Exception {
        File folder = new File(dictDir, lang);
        folder.mkdirs();
        // Null leaves an empty language folder, the case that fails to load.
        if (words != null) {
            Files.write(new File(folder, "words.tsv").toPath(), words.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void listsDictionariesByStorageState() throws Exception {
        assertEquals(Collections.emptyList(), TransEngine.listDictNames());
        dictionary("e2c", "hello\t你好");
        // A plain file beside the language folders is not listed, only folders are.
        new File(dictDir, "readme.txt").createNewFile();
        assertEquals(Collections.singletonList("e2c"), TransEngine.listDictNames());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Unmounted storage makes listing give null rather than an empty list, and loading gives
        // -1.
        assertNull(TransEngine.listDictNames());
        assertEquals(-1, engine.prepareDict("e2c"));
    }

    @Test
    public void prepareDictLoadsThroughTheNativeEngine() throws Exception {
        dictionary("e2c", "hello\t你好\n");
        dictionary("c2e", null);
        assertEquals(0, engine.prepareDict("e2c"));
        // 1 for a language with no folder at all, unlike -1 for a folder without words.
        assertEquals(1, engine.prepareDict("jp"));
        // The folder is there but holds no word list, so the engine fails to load it.
        assertEquals(-1, engine.prepareDict("c2e"));
    }

    @Test
    public void detectsLatinAndChineseText() {
        // Latin letters must be more than half the characters: "ab1" has 2 of 3, while "a1" has
        // only 1 of 2. Accented letters and empty text don't qualify.
        assertTrue(engine.isMostlyLatin("ab1"));
        assertFalse(engine.isMostlyLatin("a1"));
        assertFalse(engine.isMostlyLatin(""));
        assertFalse(engine.isMostlyLatin("éàü"));
        assertTrue(engine.containsChinese("abc中"));
        // CJK punctuation such as 、 and 。 does not count as Chinese.
        assertFalse(engine.containsChinese("abc、。"));
    }

    @Test
    public void translationStaysBehindTheLicenceCheck() throws Exception {
        dictionary("e2c", "hello\t你好\n");
        assertNull(EnLineTranslator.lookup("hello", LanguageConvert.EN2CH));
        YouDaoApplication.init(RuntimeEnvironment.getApplication(), "app key");
        assertNull(engine.translate(RuntimeEnvironment.getApplication(), "hello", LanguageConvert.AUTO));
        assertNull(EnLineTranslator.lookup("hello", LanguageConvert.EN2CH));
    }
}
