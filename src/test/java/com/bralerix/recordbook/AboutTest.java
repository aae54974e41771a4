/*
 * Checks the About tab end to end under Robolectric. Cache clearing shows and later hides a
 * RefreshView with a toast. Feedback is saved to book_data/opin_back and its page closes. Each
 * policy link opens WebViewActivity on the matching asset page, and empty feedback is refused.
 * Each screen that a click leads to is started by startNext from the intent the click produced,
 * since Robolectric records started activities instead of launching them.
 */
package com.bralerix.recordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.recordbook.activity.OpinBackActivity;
import com.bralerix.recordbook.activity.WebViewActivity;
import com.bralerix.recordbook.fragment.AboutFragment;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.bralerix.recordbook.widget.RefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearFeedbackAndPolicyPages() throws Exception {
        Activity activity = openAboutPage();

        activity.findViewById(R.id.rl_clear).performClick();
        Dialog refresh = ShadowDialog.getLatestDialog();
        assertTrue(refresh instanceof RefreshView && refresh.isShowing());
        // The dialog is still up right after the click and gone once 2000 ms of main-looper time
        // have passed.
        Launch.idleFor(2000);
        assertFalse(refresh.isShowing());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_help).performClick();
        OpinBackActivity feedback = startNext(activity, OpinBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加分享");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Lets the queued main-thread work run before the saved value and the toast are read.
        Launch.idle();
        assertEquals("希望增加分享", PreferenceHelper.get(app, "book_data", "opin_back", ""));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        int[] links = {R.id.tv_fw, R.id.tv_ys};
        String[] titles = {"服务政策", "隐私协议"};
        String[] pages = {"yh.html", "ys.html"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            WebViewActivity web = startNext(activity, WebViewActivity.class);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("file:///android_asset/" + pages[i],
                    shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            // Also reads the asset itself, so the test fails if the page file lacks the title it
            // is shown under.
            try (InputStream page = app.getAssets().open(pages[i])) {
                assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains(titles[i]));
            }
            web.findViewById(R.id.tv_back).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Activity activity = openAboutPage();
        activity.findViewById(R.id.rl_help).performClick();
        OpinBackActivity feedback = startNext(activity, OpinBackActivity.class);

        // No text is typed, so the field is empty when submit is pressed.
        feedback.findViewById(R.id.btn_submit).performClick();
        Launch.idle();

        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // get returns its default, so no value was stored under opin_back.
        assertEquals("", PreferenceHelper.get(app, "book_data", "opin_back", ""));
    }

    private static Activity openAboutPage() {
        Activity activity = Launch.start();
        activity.findViewById(R.id.rb_about).performClick();
        Launch.idle();
        // Fails early if the About page did not become visible after the tab click.
        assertTrue(Launch.fragment(activity, AboutFragment.class).isVisible());
        return activity;
    }

    /**
     * Starts the activity that the last click asked for, from its intent.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Takes the intent from the activity's queue of started activities, checks its target
        // class, then builds and fully sets up that activity with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
