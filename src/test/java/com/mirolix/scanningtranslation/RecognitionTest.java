/*
 * Robolectric tests that drive both recognition screens end to end. Each test opens a screen on a
 * picture path and taps a flag or a circle-menu entry. It then waits for TranslationActivity and
 * checks the index and the recognised text. Expected text with a trailing newline marks a cloud
 * result, and text without one marks the Tesseract fallback. The ocr.daily.limit, ocr.api.key and
 * trans.api.url properties steer the cloud and translation paths.
 */
package com.mirolix.scanningtranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.hitomi.cmlibrary.CircleMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Recognising a picture, its fallbacks, the daily quota and the circle menus. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    @After
    public void clearSettings() {
        // System properties are process-wide, so if they stayed set they would change the cloud
        // path of later tests.
        System.clearProperty("ocr.daily.limit");
        System.clearProperty("ocr.api.key");
    }

    /**
     * Passes the file and the text to TestSupport.picture, then opens the screen on the file it
     * returns.
     */
    private static <T extends Activity> T screen(Class<T> screen) throws Exception {
        return screen(screen, TestSupport.picture(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png"), "你好世界"));
    }

    private static <T extends Activity> T screen(Class<T> screen, File picture) {
        // The screens read the picture location from the "path" extra, just as MainActivity sends
        // it. setup() takes the activity through its lifecycle to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("path", picture.getAbsolutePath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tapFlag(Activity activity, int index) throws Exception {
        RecyclerView flags = activity.findViewById(R.id.rv_translate);
        // Waits until the list shows 8 children, so that getChildAt(index) exists before the tap.
        TestSupport.waitUntil(() -> flags.getChildCount() == 8);
        flags.getChildAt(index).findViewById(R.id.item_iv_countryImg).performClick();
    }

    /** Opens the circle menu and taps sub button index (child 0 is the main button). */
    private static void pickFromCircleMenu(Activity activity, int index) {
        CircleMenu menu = activity.findViewById(R.id.circle_menu);
        // Sub-button index i is child i + 1, so index 7 is child 8.
        menu.getChildAt(0).performClick();
        menu.getChildAt(index + 1).performClick();
    }

    /** Waits for the started TranslationActivity and returns its recognised text. */
    private static String translationOpened(Activity activity, int index) throws Exception {
        // peek leaves the intent queued, so getNextStartedActivity can take it afterwards. The
        // wait covers recognition that finishes later than the tap.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(index, next.getIntExtra("index", -1));
        // Spaces are removed before comparison, so only the characters and line breaks of the
        // result are checked.
        return next.getStringExtra("result").replace(" ", "");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Pass null as owner to read a static field such as LANGUAGE_PATH.
        Field field = NewIdentActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void flagRecognisesInTheCloudAndOpensTranslation() throws Exception {
        NewIdentActivity activity = screen(NewIdentActivity.class);
        tapFlag(activity, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());

        assertEquals("你好世界\n", translationOpened(activity, 1));
        // The loading dialog has closed by the time TranslationActivity has started.
        assertFalse(loading.isShowing());
    }

    @Test
    public void dailyLimitMovesToTheNextCloudVariant() throws Exception {
        // With a limit of 1, the first tap uses up the first variant. The second tap is then
        // answered by the next variant, as the trailing newline shows.
        System.setProperty("ocr.daily.limit", "1");
        NewIdentActivity activity = screen(NewIdentActivity.class);
        tapFlag(activity, 0);
        assertEquals("你好世界\n", translationOpened(activity, 0));
        // General basic is used up now; the accurate variant answers, still line by line.
        tapFlag(activity, 2);
        assertEquals("你好世界\n", translationOpened(activity, 2));
    }

    @Test
    public void lastVariantFailingFallsBackToTesseract() throws Exception {
        // With a limit of 0, no cloud variant answers, so the text comes from Tesseract without a
        // trailing newline.
        System.setProperty("ocr.daily.limit", "0");
        NewIdentActivity activity = screen(NewIdentActivity.class);
        tapFlag(activity, 3);
        assertEquals("你好世界", translationOpened(activity, 3));
        assertTrue(new File((String) field(null, "LANGUAGE_PATH")).length() > 0);
    }

    @Test
    public void failedTokenGoesStraightToTesseract() throws Exception {
        // A different key makes getting the token fail, and the text then comes from Tesseract
        // without a trailing newline.
        System.setProperty("ocr.api.key", "another key");
        IdentActivity activity = screen(IdentActivity.class);
        pickFromCircleMenu(activity, 4);
        assertEquals("你好世界", translationOpened(activity, 4));
    }

    @Test
    public void circleMenusRecogniseWithTheSubMenuIndex() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{NewIdentActivity.class, IdentActivity.class}) {
            Activity activity = screen(screen);
            pickFromCircleMenu(activity, 7);
            assertEquals("你好世界\n", translationOpened(activity, 7));
        }
    }

    @Test
    public void otherCloudErrorsFallBackToTesseract() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{NewIdentActivity.class, IdentActivity.class}) {
            Activity activity = screen(screen);
            // Without the file the cloud answers error 216201, not 17; the decoded picture stays.
            new File(activity.getIntent().getStringExtra("path")).delete();
            pickFromCircleMenu(activity, 5);
            assertEquals("你好世界", translationOpened(activity, 5));
        }
    }

    @Test
    public void undecodablePictureClosesTheLoadingDialog() throws Exception {
        // Text bytes written to a .jpg file cannot be decoded as an image. The test expects the
        // dialog to close and no screen to start.
        File notAPicture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.jpg");
        Files.write(notAPicture.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        for (Class<? extends Activity> screen : new Class[]{NewIdentActivity.class, IdentActivity.class}) {
            Activity activity = screen(screen, notAPicture);
            pickFromCircleMenu(activity, 0);
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !loading.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void quotaUsedUpShowsChargeWindowAndPayAnswersUnpaid() throws Exception {
        // The four TranslationActivity starts below reach the stub server instead of the real
        // service.
        System.setProperty("trans.api.url", TestSupport.stubServer() + "api/trans/vip/translate");
        // A fourth translation (the circle menu has no quota check) takes the count below zero.
        for (int i = 0; i < 4; i++) {
            Robolectric.buildActivity(TranslationActivity.class, new Intent()
                    .putExtra("result", "你好")).setup();
        }
        NewIdentActivity activity = screen(NewIdentActivity.class);
        tapFlag(activity, 1);
        // With the quota used up, the flag tap shows no loading dialog. It opens the charge window
        // instead, which the test reads from chargePop by reflection.
        assertNull(ShadowDialog.getLatestDialog());
        PopupWindow pop = (PopupWindow) field(activity, "chargePop");
        assertTrue(pop.isShowing());

        pop.getContentView().findViewById(R.id.pop_btn_pay).performClick();
        // Pay answers with this toast and leaves the window open. Cancel then closes it without
        // starting any screen.
        assertEquals("支付失败4000", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.pop_tv_cancel).performClick();
        assertFalse(pop.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
