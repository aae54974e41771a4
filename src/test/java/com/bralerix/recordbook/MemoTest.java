/*
 * Drives recording, listing, playing and deleting of voice memos with synthetic touches and
 * clicks, and checks both the views and the JSON list kept under book_data/save_data. seed writes
 * that list as Gson JSON before Launch.start, so the pages read it when they are created, and
 * saved parses the same key back after each action. touch sends a MotionEvent at x 10 and a chosen
 * y; a negative y places the finger above the record button. Tests that record grant audio and
 * storage permissions first, and alarmList opens the alarm page once so its list exists to be
 * refreshed.
 */
package com.bralerix.recordbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.fragment.AlarmFragment;
import com.bralerix.recordbook.fragment.type.AllFragment;
import com.bralerix.recordbook.fragment.type.DaylyFragment;
import com.bralerix.recordbook.fragment.type.HeartFragment;
import com.bralerix.recordbook.fragment.type.WaitDoFragment;
import com.bralerix.recordbook.fragment.type.WorkFragment;
import com.bralerix.recordbook.service.PlayService;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    // the category tabs in order, types 1 to 4
    private static final List<Class<? extends Fragment>> CATEGORY_PAGES = List.of(WaitDoFragment.class,
            DaylyFragment.class, WorkFragment.class, HeartFragment.class);
    /**
     * Robolectric gives each test a fresh application, so the preference key starts empty in every
     * test unless seed writes it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void holdingRecordInAllAddsSavedRowAndRefreshesAlarmList() {
        // Without both grants, pressing the button asks for permissions instead of recording, as
        // the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Launch.start();
        RecyclerView alarmList = alarmList(activity);
        View page = Launch.fragment(activity, AllFragment.class).getView();
        View button = page.findViewById(R.id.rb_rl);
        TextView recorder = page.findViewById(R.id.voice_recorder);

        // y 10 lies inside the button, so the press starts a recording and shows the hint.
        touch(button, MotionEvent.ACTION_DOWN, 10);
        assertTrue(recorder.isShown());
        assertEquals("松开手指，完成录音", recorder.getText().toString());
        // Virtual time held down becomes the memo's length: 12000 ms gives second 12 and the row
        // text 12''.
        Launch.idleFor(12000);
        touch(button, MotionEvent.ACTION_UP, 10);
        Launch.idle();

        assertFalse(recorder.isShown());
        List<MessageBean> saved = saved();
        assertEquals(2, saved.size());
        // The newest memo is at index 0 of the saved list.
        MessageBean memo = saved.get(0);
        // A memo recorded on the All page gets type 0.
        assertEquals(0, memo.type);
        assertEquals(12, memo.second);
        // The audio file is named after the memo's msg with the .amr ending.
        assertEquals(memo.msg + ".amr", new File(memo.path).getName());
        View row = Launch.row(page.findViewById(R.id.lv_data), 0);
        assertEquals(memo.msg, text(row, R.id.tv_text));
        assertEquals("12''", text(row, R.id.tv_time));
        // Day text is a four-digit year, month and day without padding, then the time with
        // seconds.
        assertTrue(text(row, R.id.tv_day).matches("\\d{4}年\\d{1,2}月\\d{1,2}日 \\d{2}:\\d{2}:\\d{2}"));
        // The alarm list was built before the recording and now shows as many entries as the saved
        // list, so recording refreshed it.
        assertEquals(2, alarmList.getAdapter().getItemCount());
    }

    @Test
    public void allWithoutPermissionsAsksForThemAndRecordsNothing() {
        Activity activity = Launch.start();
        View page = Launch.fragment(activity, AllFragment.class).getView();
        View button = page.findViewById(R.id.rb_rl);

        touch(button, MotionEvent.ACTION_DOWN, 10);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request uses request code 200 and asks for both permissions in this
        // order.
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // The hint stays hidden while permissions are missing.
        assertFalse(page.findViewById(R.id.voice_recorder).isShown());
        Launch.idleFor(3000);
        touch(button, MotionEvent.ACTION_UP, 10);

        // Nothing was saved, so the key still gives the default empty string.
        assertEquals("", PreferenceHelper.get(app, "book_data", "save_data", ""));
        // Only the welcome row is listed.
        assertEquals(1, ((ListView) page.findViewById(R.id.lv_data)).getCount());
    }

    @Test
    public void slidingUpBeforeReleaseCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Launch.start();
        View page = Launch.fragment(activity, AllFragment.class).getView();
        View button = page.findViewById(R.id.rb_rl);
        TextView recorder = page.findViewById(R.id.voice_recorder);

        touch(button, MotionEvent.ACTION_DOWN, 10);
        Launch.idleFor(2000);
        // y -200 is above the button; moving there switches the hint to the cancel text before
        // release.
        touch(button, MotionEvent.ACTION_MOVE, -200);
        assertEquals("手指上滑，取消录音", recorder.getText().toString());
        touch(button, MotionEvent.ACTION_UP, -200);

        assertFalse(recorder.isShown());
        assertEquals("", PreferenceHelper.get(app, "book_data", "save_data", ""));
        assertEquals(1, ((ListView) page.findViewById(R.id.lv_data)).getCount());
        // No audio file is left in the external voice folder after a cancelled recording.
        assertEquals(0, app.getExternalFilesDir("voice").list().length);
    }

    @Test
    public void eachCategoryTabRecordsMemosOfItsTypeAndKeepsTheOthers() {
        Activity activity = Launch.start();
        TabLayout tabs = activity.findViewById(R.id.tl_title);
        // from the last tab back, so that each page was loaded before its neighbour recorded
        for (int type = 4; type >= 1; type--) {
            tabs.getTabAt(type).select();
            Launch.idle();
            View page = Launch.fragment(activity, CATEGORY_PAGES.get(type - 1)).getView();
            View button = page.findViewById(R.id.rb_rl);
            touch(button, MotionEvent.ACTION_DOWN, 10);
            // Each memo is held for type seconds, so its length equals its type: type 3 is held
            // 3000 ms and its row shows 3''.
            Launch.idleFor(type * 1000);
            touch(button, MotionEvent.ACTION_UP, 10);

            // Index 0 is the memo just recorded on this tab.
            MessageBean memo = saved().get(0);
            assertEquals(type, memo.type);
            ListView list = page.findViewById(R.id.lv_data);
            // Each category page lists only its own single memo, even though its neighbours have
            // already recorded.
            assertEquals(1, list.getCount());
            assertEquals(type + "''", text(Launch.row(list, 0), R.id.tv_time));
            assertEquals(memo.msg, text(Launch.row(list, 0), R.id.tv_text));
        }

        // Recorded from 4 down to 1 with each new memo put at index 0, the saved order ends as 1,
        // 2, 3, 4.
        assertEquals(List.of(1, 2, 3, 4), types(saved()));
        tabs.getTabAt(0).select();
        Launch.idle();
        ListView all = Launch.fragment(activity, AllFragment.class).getView().findViewById(R.id.lv_data);
        // The All page lists all four category memos.
        assertEquals(4, all.getCount());
    }

    @Test
    public void allListsEveryMemoWithItsIconAndEachTabOnlyItsType() {
        // The last memo has type 0, the type an All-page recording gets.
        seed(memo("待办", 1), memo("日常", 2), memo("工作", 3), memo("心事", 4), memo("随手", 0));
        Activity activity = Launch.start();
        ListView all = Launch.fragment(activity, AllFragment.class).getView().findViewById(R.id.lv_data);
        String[] texts = {"待办", "日常", "工作", "心事", "随手"};
        // Types 1 and 0 both show icon_ding, so the first and last expected icons match.
        int[] icons = {R.mipmap.icon_ding, R.mipmap.icon_day, R.mipmap.icon_work, R.mipmap.icon_heart, R.mipmap.icon_ding};
        assertEquals(5, all.getCount());
        for (int i = 0; i < texts.length; i++) {
            View row = Launch.row(all, i);
            assertEquals(texts[i], text(row, R.id.tv_text));
            ImageView icon = row.findViewById(R.id.iv_ding);
            // Compares the resource id the row's drawable was loaded from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        TabLayout tabs = activity.findViewById(R.id.tl_title);
        for (int type = 1; type <= 4; type++) {
            tabs.getTabAt(type).select();
            Launch.idle();
            ListView list = Launch.fragment(activity, CATEGORY_PAGES.get(type - 1)).getView().findViewById(R.id.lv_data);
            // Each category tab shows exactly its one seeded memo.
            assertEquals(1, list.getCount());
            assertEquals(texts[type - 1], text(Launch.row(list, 0), R.id.tv_text));
        }
    }

    @Test
    public void withNothingSavedAllShowsTheWelcomeRowWhichPlaysNothing() {
        Activity activity = Launch.start();
        ListView all = Launch.fragment(activity, AllFragment.class).getView().findViewById(R.id.lv_data);
        // With nothing saved, the All list holds one welcome row.
        assertEquals(1, all.getCount());
        View row = Launch.row(all, 0);
        assertEquals("欢迎使用语言备忘录，点击录制按钮，添加您的备忘录", text(row, R.id.tv_text));

        row.performClick();
        // Clicking the welcome row starts no playback and no sound animation.
        assertFalse(PlayService.isPlaying);
        assertNull(row.findViewById(R.id.iv_sound).getAnimation());
    }

    @Test
    public void tappingRowPlaysItAnimatedUntilEndAndStopsTheEarlierOne() {
        MessageBean first = memo("第一条", 1);
        MessageBean second = memo("第二条", 2);
        seed(first, second);
        // Gives each memo's path a 3000 ms duration with no preparation delay, so playback ends
        // after idleFor(3000).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Launch.start();
        View page = Launch.fragment(activity, AllFragment.class).getView();
        ListView all = page.findViewById(R.id.lv_data);

        // Rows are fetched anew through Launch.row after each step, since the list may rebind its
        // row views.
        Launch.row(all, 0).performClick();
        assertTrue(PlayService.isPlaying);
        assertNotNull(Launch.row(all, 0).findViewById(R.id.iv_sound).getAnimation());
        Launch.row(all, 1).performClick();
        // Starting the second memo stops the first memo's animation.
        assertNull(Launch.row(all, 0).findViewById(R.id.iv_sound).getAnimation());
        assertNotNull(Launch.row(all, 1).findViewById(R.id.iv_sound).getAnimation());
        Launch.idleFor(3000);
        assertFalse(PlayService.isPlaying);
        // When playback ends, the flag clears and the animation is removed.
        assertNull(Launch.row(all, 1).findViewById(R.id.iv_sound).getAnimation());

        // pressing record stops the sound
        Launch.row(all, 0).performClick();
        assertTrue(PlayService.isPlaying);
        // Pressing record while a memo plays stops the sound and its animation.
        touch(page.findViewById(R.id.rb_rl), MotionEvent.ACTION_DOWN, 10);
        assertFalse(PlayService.isPlaying);
        assertNull(Launch.row(all, 0).findViewById(R.id.iv_sound).getAnimation());
    }

    @Test
    public void deleteInAllRemovesThatPosition() {
        seed(memo("甲", 1), memo("乙", 2), memo("丙", 1));
        Activity activity = Launch.start();
        RecyclerView alarmList = alarmList(activity);
        ListView all = Launch.fragment(activity, AllFragment.class).getView().findViewById(R.id.lv_data);

        // Deletes position 1 of the All list, the memo 乙.
        Launch.row(all, 1).findViewById(R.id.iv_delete).performClick();
        Launch.idle();
        // The alarm list is refreshed to the two memos left.
        assertEquals(2, alarmList.getAdapter().getItemCount());

        assertEquals(List.of("甲", "丙"), texts(saved()));
        assertEquals(2, all.getCount());
        assertEquals("丙", text(Launch.row(all, 1), R.id.tv_text));
    }

    @Test
    public void deleteInCategoryTabRemovesThatMemo() {
        seed(memo("甲", 1), memo("乙", 2), memo("丙", 1));
        Activity activity = Launch.start();
        RecyclerView alarmList = alarmList(activity);
        ((TabLayout) activity.findViewById(R.id.tl_title)).getTabAt(1).select();
        Launch.idle();
        ListView list = Launch.fragment(activity, WaitDoFragment.class).getView().findViewById(R.id.lv_data);

        // Row 1 of this tab is 丙, not 乙 at index 1 of the full list; the saved check below shows
        // the tab's row maps to its own memo.
        Launch.row(list, 1).findViewById(R.id.iv_delete).performClick();
        Launch.idle();
        assertEquals(2, alarmList.getAdapter().getItemCount());

        assertEquals(List.of("甲", "乙"), texts(saved()));
        assertEquals(1, list.getCount());
        assertEquals("甲", text(Launch.row(list, 0), R.id.tv_text));
    }

    /**
     * Opens 提醒 and goes back to 记录, as a user does, and gives the alarm page's list.
     */
    private static RecyclerView alarmList(Activity activity) {
        activity.findViewById(R.id.rb_alarm).performClick();
        Launch.idle();
        activity.findViewById(R.id.rb_record).performClick();
        Launch.idle();
        // AlarmFragment is still held by the fragment manager after going back to records, so its
        // list stays reachable and is refreshed later.
        return Launch.fragment(activity, AlarmFragment.class).getView().findViewById(R.id.lv_data);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now; x stays 10 and no meta keys are set.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MessageBean memo(String msg, int type) {
        // The path is in the app's files folder and named after msg; the date is the current time.
        MessageBean bean = new MessageBean(new File(app.getFilesDir(), msg + ".amr").getPath(), msg, type, System.currentTimeMillis());
        // Seeded memos all last 3 seconds.
        bean.second = 3;
        return bean;
    }

    private void seed(MessageBean... memos) {
        // Must run before Launch.start, since the pages read this key when they are created.
        PreferenceHelper.put(app, "book_data", "save_data", new Gson().toJson(List.of(memos)));
    }

    private List<MessageBean> saved() {
        // Gson gives null for the empty default, so this is used only after something has been
        // saved.
        return new Gson().fromJson(PreferenceHelper.get(app, "book_data", "save_data", ""),
                new TypeToken<List<MessageBean>>() {
                }.getType());
    }

    private static List<String> texts(List<MessageBean> memos) {
        List<String> texts = new ArrayList<>();
        for (MessageBean memo : memos) {
            texts.add(memo.msg);
        }
        return texts;
    }

    private static List<Integer> types(List<MessageBean> memos) {
        List<Integer> types = new ArrayList<>();
        for (MessageBean memo : memos) {
            types.add(memo.type);
        }
        return types;
    }
}
