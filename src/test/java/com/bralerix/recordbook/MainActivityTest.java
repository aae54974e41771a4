/*
 * Starts the app through Launch and checks the main screen: the five category tabs and their
 * highlighted first tab, the bottom bar moving between its four pages, the records page after its
 * view is destroyed and rebuilt, and what is released when the activity is left. Each test calls
 * Launch.start, which binds a real PlayService and points the news setting at the local board
 * before the launcher activity is set up. After each click or selection the main looper is idled
 * so that posted fragment transactions and callbacks have run before anything is asserted.
 */
package com.bralerix.recordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bralerix.recordbook.fragment.AboutFragment;
import com.bralerix.recordbook.fragment.AlarmFragment;
import com.bralerix.recordbook.fragment.FindFragment;
import com.bralerix.recordbook.fragment.RecordFragment;
import com.bralerix.recordbook.fragment.type.AllFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensRecordsAndBottomBarSwitchesPages() {
        Activity activity = Launch.start();

        TabLayout tabs = activity.findViewById(R.id.tl_title);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText());
        }
        // The tab texts, read in tab order, are the All tab and then the four categories, types 1
        // to 4.
        assertEquals(List.of("全部", "待办", "日常", "工作", "心事"), titles);
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
        // The selected first tab shows its custom view's text in white.
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertTrue(Launch.fragment(activity, RecordFragment.class).isVisible());

        // the interstitial arrives and is shown a second later
        Launch.idleFor(1000);
        // Passes only if a log line under tag ADManager with message onADOpened was written during
        // the 1000 ms of virtual time.
        assertTrue(ShadowLog.getLogsForTag("ADManager").stream().anyMatch(l -> l.msg.equals("onADOpened")));

        // The two arrays are read pairwise, so entries[i] must open pages[i]; ending on rb_record
        // takes the loop back to the records page it started on.
        int[] entries = {R.id.rb_alarm, R.id.rb_find, R.id.rb_about, R.id.rb_record};
        Class<?>[] pages = {AlarmFragment.class, FindFragment.class, AboutFragment.class, RecordFragment.class};
        // Holds the page shown before each click, so the loop also checks that the previous page
        // was hidden, not only that the new one appeared.
        Class<?> before = RecordFragment.class;
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Launch.idle();
            assertTrue(Launch.fragment(activity, pages[i].asSubclass(Fragment.class)).isVisible());
            assertFalse(Launch.fragment(activity, before.asSubclass(Fragment.class)).isVisible());
            before = pages[i];
        }
    }

    @Test
    public void recordsPageMadeAgainShowsItsFiveTabsAndPages() {
        Activity activity = Launch.start();
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RecordFragment records = Launch.fragment(activity, RecordFragment.class);
        // its view is destroyed and made again, as when it comes back from the back stack
        manager.beginTransaction().detach(records).commitNow();
        manager.beginTransaction().attach(records).commitNow();
        Launch.idle();

        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tl_title)).getTabCount());
        // Tab 0's page must be on screen again after the rebuild, not just present in the fragment
        // manager.
        assertTrue(Launch.fragment(activity, AllFragment.class).getView().isShown());
    }

    @Test
    public void leavingTheAppReleasesWhatItsPagesHold() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Launch.start();
        // every memo page binds the play service once it has been shown
        TabLayout tabs = activity.findViewById(R.id.tl_title);
        tabs.getTabAt(2).select();
        Launch.idle();
        tabs.getTabAt(4).select();
        Launch.idle();
        // No idle between the two clicks, so both page switches are queued and run together in the
        // next idle.
        activity.findViewById(R.id.rb_alarm).performClick();
        activity.findViewById(R.id.rb_about).performClick();
        Launch.idle();
        // Opens the clear dialog on the about page; the activity is then left with that dialog
        // still up.
        activity.findViewById(R.id.rl_clear).performClick();
        // Checked before leaving so that the later empty check shows connections were removed, not
        // that none were ever made.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());

        // left while the clear dialog is up
        Launch.leave();
        // Runs 2000 ms of delayed work after destroy, so a toast or callback posted for later
        // would surface before the asserts.
        Launch.idleFor(2000);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // No receiver may still be registered for the alarm action once the activity is destroyed.
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("com.bralerix.recordbook.fragment.AlarmFragment.Alarm")).isEmpty());
    }
}
