/*
 * Exercises the feedback screen, the web page screen and the shield switch under Robolectric, with
 * the feedback post and the shield request going to the shared local stub server. FeedbackCommon
 * holds static look settings that the screens apply when they are built, so tests set them before
 * building and clearSettings resets them to 0 after each test. Clicks go through tap, which moves
 * the clock forward first, because the screen ignores a tap that follows another too soon.
 */
package com.tallavel.feedbackproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolix.scanningtranslation.TestSupport;
import com.tallavel.feedbackproject.app.FeedbackCommon;
import com.tallavel.feedbackproject.utils.SharedPreferencesUtil;
import com.tallavel.feedbackproject.utils.SheildMannager;
import com.tallavel.feedbackproject.webview.X5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The feedback screen, the web page screen and the remote shield. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearSettings() {
        FeedbackCommon.setBackPic(0);
        FeedbackCommon.setWebViewBackPic(0);
        FeedbackCommon.setWebViewTitleColor(0);
        FeedbackCommon.setWebViewTitleBackGroundColor(0);
    }

    /**
     * Builds a feedback screen that posts to the stub server, with the given content and a fixed
     * phone number. The address is read again at each submit, as the failure test shows by
     * changing it after the screen is built.
     */
    private FeedBackActivity feedback(String content) throws Exception {
        System.setProperty("feedback.server.url", TestSupport.stubServer());
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content_et)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_phone_et)).setText("13800000000");
        return activity;
    }

    /** Taps after a pause, so that the tap is not taken for a double tap. */
    private static void tap(View view) {
        // One second is outside the screen's double-tap window, while the 100 ms in
        // fastDoubleTapIsDropped falls inside it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so images compare by id.
     */
    private static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void submitPostsToTheServerAndShowsSuccess() throws Exception {
        FeedBackActivity activity = feedback("很好用");
        assertEquals(R.drawable.fanhui, imageOf(activity.findViewById(R.id.back_iv)));
        // Submitting shows a progress dialog at once while the post runs in the background. The
        // success toast marks the reply, and by then the dialog is dismissed.
        tap(activity.findViewById(R.id.sumbit_bt));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void emptyContentAndServerFailureShowTheirMessages() throws Exception {
        FeedBackActivity activity = feedback("");
        tap(activity.findViewById(R.id.sumbit_bt));
        // Empty content is rejected before anything starts, with a toast and no dialog at all.
        assertEquals(activity.getString(R.string.content_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Nothing listens on port 1, so this submit fails on the same screen.
        System.setProperty("feedback.server.url", "http://127.0.0.1:1/");
        ((EditText) activity.findViewById(R.id.feedback_content_et)).setText("很好用");
        tap(activity.findViewById(R.id.sumbit_bt));
        // Two toasts in total: the earlier empty-content one, then the failure, whose text names
        // the address.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fastDoubleTapIsDropped() throws Exception {
        FeedBackActivity activity = feedback("");
        tap(activity.findViewById(R.id.sumbit_bt));
        // The first tap toasts about empty content, and a click 100 ms later is dropped, so the
        // count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        activity.findViewById(R.id.sumbit_bt).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void contactLinksOpenQqAndEmailAndBackCloses() throws Exception {
        FeedBackActivity activity = feedback("");
        tap(activity.findViewById(R.id.qq_ll));
        // The QQ row opens a chat uri carrying the configured number, and the email row sends
        // ACTION_SENDTO to a mailto uri with the configured address.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("mqqwpa://im/chat?chat_type=wpa&uin=" + activity.getString(R.string.feedback_qq)));
        tap(activity.findViewById(R.id.send_email));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), email.getDataString());
        tap(activity.findViewById(R.id.back_iv));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setLookReplacesTheDefaults() throws Exception {
        // setBackPic replaces only the back image, and the email icon keeps its default.
        FeedbackCommon.setBackPic(R.drawable.qq);
        FeedBackActivity activity = feedback("");
        assertEquals(R.drawable.qq, imageOf(activity.findViewById(R.id.back_iv)));
        assertEquals(R.drawable.youxiang, imageOf(activity.findViewById(R.id.email_iv)));
    }

    @Test
    public void webPageLoadsTheUrlWithTitleSettings() {
        // The title colour is a colour value, while the title background takes a colour resource
        // id, which the check resolves with getColor.
        FeedbackCommon.setWebViewTitleColor(Color.RED);
        FeedbackCommon.setWebViewBackPic(R.drawable.qq);
        FeedbackCommon.setWebViewTitleBackGroundColor(R.color.submit);
        Intent intent = new Intent(app, X5WebViewActivity.class).putExtra("url", "https://example.com/q");
        X5WebViewActivity activity = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();

        // The x5_webview container holds the WebView as its first child.
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.x5_webview)).getChildAt(0);
        assertEquals("https://example.com/q", shadowOf(web).getLastLoadedUrl());
        // False means the WebView loads the link itself instead of handing it to another app.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/2"));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.title_tv)).getCurrentTextColor());
        assertEquals(R.drawable.qq, imageOf(activity.findViewById(R.id.back_iv)));
        assertEquals(activity.getColor(R.color.submit),
                ((ColorDrawable) activity.findViewById(R.id.top).getBackground()).getColor());
        activity.findViewById(R.id.back_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Dispatches one ACTION_DOWN at (1,1). True means something consumed it, which is how a
     * shielded view shows.
     */
    private static boolean swallows(View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        return view.dispatchTouchEvent(down);
    }

    @Test
    public void shieldFlagDecidesWhetherTouchesAreSwallowed() throws Exception {
        // Gives the preference helper its context, and it must come before the first setParam.
        SharedPreferencesUtil.init(app);
        // Each row holds a server base, a flag file and the stored flag expected. The last row
        // points at a refused port, so the failed request is expected to store "false".
        String[][] cases = {
                {TestSupport.stubServer(), "shield/shield_on.json", "true"},
                {TestSupport.stubServer(), "shield/shield.json", "false"},
                {"http://127.0.0.1:1/", "shield/shield_on.json", "false"}};
        for (String[] c : cases) {
            // Every case ends by storing "true" or "false", so resetting to "unknown" lets the
            // wait see this case's reply.
            SharedPreferencesUtil.setParam("shield", "unknown");
            SheildMannager.setRequest("shield", c[0], c[1]);
            TestSupport.waitUntil(() -> !"unknown".equals(SharedPreferencesUtil.getParam("shield", "")));
            assertEquals(c[2], SharedPreferencesUtil.getParam("shield", ""));
            View view = new View(app);
            // setShield runs after the wait, so the view reads this case's stored flag and
            // consumes touches only for "true".
            SheildMannager.setShield(view);
            assertEquals(c[2].equals("true"), swallows(view));
        }
    }
}
