/*
 * Checks the Find tab against the news board served by Launch.board(). Rows show titles and loaded
 * pictures and open WebViewActivity. A board that cannot be reached gives a network-error toast,
 * and a page without board items gives an empty list and a no-results toast. The page loads on a
 * background thread, so each check waits with waitFor.
 */
package com.bralerix.recordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.recordbook.activity.WebViewActivity;
import com.bralerix.recordbook.fragment.FindFragment;
import com.bralerix.recordbook.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Test
    public void boardItemsShowWithTitleAndPictureAndOpenInWebView() {
        Activity activity = Launch.start();
        ListView list = openFindPage(activity);
        waitFor(() -> list.getCount() == 3);
        View row = Launch.row(list, 0);
        assertEquals("城市公园新增夜跑步道", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        ImageView picture = row.findViewById(R.id.iv_img);
        // Glide loads the picture asynchronously, so the drawable is awaited as well.
        waitFor(() -> picture.getDrawable() != null);

        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("城市公园新增夜跑步道", intent.getStringExtra("title"));
        // Item 0's link points at /news/0 on the same board.
        assertEquals(Launch.board() + "/news/0", intent.getStringExtra("url"));
    }

    @Test
    public void unreachableBoardShowsNetworkError() throws IOException {
        Activity activity = Launch.start();
        int closedPort;
        // Port 0 makes the system pick a free port; closing the socket at once leaves that port
        // with nothing listening, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PreferenceHelper.put(activity, "book_data", "news_url", "http://127.0.0.1:" + closedPort + "/board");
        openFindPage(activity);
        waitFor(() -> "网络加载错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageWithoutBoardItemsShowsNoResults() {
        Activity activity = Launch.start();
        // /news/1 is a page of the board that holds no board items.
        PreferenceHelper.put(activity, "book_data", "news_url", Launch.board() + "/news/1");
        ListView list = openFindPage(activity);
        waitFor(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
    }

    private static ListView openFindPage(Activity activity) {
        activity.findViewById(R.id.rb_find).performClick();
        Launch.idle();
        return Launch.fragment(activity, FindFragment.class).getView().findViewById(R.id.lv_news);
    }

    /**
     * The page is fetched on a background thread: run the main looper until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs 50 ms of main-looper time so results posted from the background thread are
            // delivered, then sleeps 20 ms of real time so that thread can make progress.
            Launch.idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
