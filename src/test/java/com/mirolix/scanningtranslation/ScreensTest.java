/*
 * Drives the app's screens under Robolectric. The launcher intent resolves to MainActivity, and a
 * picked picture is copied under the files folder and shown by NewIdentActivity.
 * TranslationActivity fetches translations from the local stub server, whose address comes from
 * the system property "trans.api.url". The settings rows start the market, feedback and web page
 * screens. Each test builds its activity with setup(), clicks views and checks the next started
 * intent, and it waits for background work with TestSupport.waitUntil, which idles the main
 * looper.
 */
package com.mirolix.scanningtranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavel.feedbackproject.FeedBackActivity;
import com.tallavel.feedbackproject.webview.X5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The launcher, choosing a picture, translating and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The test application, whose cache, files, preferences and database folders are where the
     * screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearSettings() {
        // Cleared after each test so that an address set by one test, such as the refused port,
        // does not reach the next.
        System.clearProperty("trans.api.url");
    }

    /**
     * Asserts that the activity's next started intent targets the given screen and returns it so
     * its extras can be read; getNextStartedActivity takes the intent off the queue, so repeated
     * calls check later starts in order.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherShowsChoosePictureAndSettings() {
        // The launch intent comes from the manifest's launcher entry, so this checks the manifest
        // as well as the screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to performClick.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("选择图片", ((Button) activity.findViewById(R.id.main_choose)).getText().toString());
        Button settings = activity.findViewById(R.id.main_setting);
        assertEquals("设置", settings.getText().toString());
        settings.performClick();
        started(activity, SettingActivity.class);
    }

    @Test
    public void chosenPictureIsCopiedAndShown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_choose).performClick();
        // The shadow records the picker request instead of opening anything, and the same intent
        // is handed back in receiveResult so the answer matches the request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // TestSupport.picture draws a 400 by 120 PNG, and its width is checked at the end.
        File picture = TestSupport.picture(new File(app.getCacheDir(), "chosen.png"), "你好");
        Uri uri = Uri.parse("content://media/external/images/1");
        // The shadow content resolver returns this stream for the uri, so the activity can open
        // the picture as if the media provider served it.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picture));
        // RESULT_OK with the uri as data makes MainActivity copy the picture and start
        // NewIdentActivity.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Intent ident = started(activity, NewIdentActivity.class);
        // The extra "path" names the copy, which must sit under the files folder and match the
        // source byte for byte.
        File copy = new File(ident.getStringExtra("path"));
        assertTrue(copy.getAbsolutePath().startsWith(app.getFilesDir().getAbsolutePath()));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath())));
        NewIdentActivity screen = Robolectric.buildActivity(NewIdentActivity.class, ident).setup().get();
        ImageView image = screen.findViewById(R.id.ident_imageview);
        // 400 is the width the picture was drawn at, so the shown bitmap was decoded at full size.
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void translatesSavesCountsAndShares() throws Exception {
        // While the property is set, the screen's translation requests go to the stub server's
        // translate path.
        System.setProperty("trans.api.url", TestSupport.stubServer() + "api/trans/vip/translate");
        Intent intent = new Intent(app, TranslationActivity.class)
                .putExtra("result", "你好\n世界").putExtra("index", 1);
        TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
        TextView to = activity.findViewById(R.id.trans_to);
        // The result arrives after a background request, so the looper is idled until the result
        // view has text.
        TestSupport.waitUntil(() -> to.getText().length() > 0);
        // Each translated line ends in \r\n, so the two source lines give "Hello\r\nWorld\r\n".
        assertEquals("Hello\r\nWorld\r\n", to.getText().toString());
        assertEquals("翻译结果", ((TextView) activity.findViewById(R.id.navi_textview)).getText().toString());

        SharedPreferences record = app.getSharedPreferences("translateRecord", Context.MODE_PRIVATE);
        // After one translation the record holds today's date in the "yyyy年MM月dd日" pattern and
        // "freeTime" equal to 2.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), record.getString("date", ""));
        assertEquals(2, record.getInt("freeTime", -1));
        // The source text is also stored in the history table of file.db, with its line break;
        // flags 0 opens it read-write.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("file.db").getPath(), null, 0);
             Cursor rows = db.rawQuery("SELECT content FROM history", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("你好\n世界", rows.getString(0));
        }

        TextView from = activity.findViewById(R.id.trans_from);
        int[] buttons = {R.id.google_trans, R.id.baidu_trans};
        String[] texts = {"谢谢", "世界"};
        String[] expected = {"Thank you\r\n", "World\r\n"};
        // Each button translates whatever the source view holds. The loop waits for each expected
        // text before the next click, so the second result cannot be mistaken for the first.
        for (int i = 0; i < 2; i++) {
            from.setText(texts[i]);
            activity.findViewById(buttons[i]).performClick();
            String want = expected[i];
            TestSupport.waitUntil(() -> to.getText().toString().equals(want));
        }

        // Sharing wraps an ACTION_SEND in a chooser, and its text is the last result shown,
        // "World\r\n".
        activity.findViewById(R.id.navi_rightbtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("World\r\n", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.navi_leftbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextClosesAndFailedReplyShowsInterError() throws Exception {
        // An empty "result" shows a toast and finishes the screen during setup.
        TranslationActivity empty = Robolectric.buildActivity(TranslationActivity.class,
                new Intent().putExtra("result", "")).setup().get();
        assertEquals("未识别到文字", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // Nothing listens on port 1 of the loopback address, so the request fails and the screen
        // reports it by toast.
        System.setProperty("trans.api.url", "http://127.0.0.1:1/");
        Robolectric.buildActivity(TranslationActivity.class, new Intent().putExtra("result", "你好")).setup();
        TestSupport.waitUntil(() -> "网络错误，翻译失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.set_rateus).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // Rate-us starts a market details intent for the app's own package.
        assertEquals("market://details?id=com.mirolix.scanningtranslation", market.getDataString());
        // With checkActivities on, Robolectric refuses intents that no activity resolves, so the
        // second click goes down the screen's failure path and shows its toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.set_rateus).performClick();
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());
        // Turned off again so the following clicks start their screens unchecked.
        shadowOf(app).checkActivities(false);

        activity.findViewById(R.id.set_feedback).performClick();
        started(activity, FeedBackActivity.class);
        activity.findViewById(R.id.set_request).performClick();
        // The request row opens the web page screen with this fixed address in the extra "url".
        assertEquals("https://www.wenjuan.in/s/673QjaF/",
                started(activity, X5WebViewActivity.class).getStringExtra("url"));
        activity.findViewById(R.id.navi_leftbtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
