/*
 * Checks the alarm tab. Memos seeded into book_data/save_data appear as rows. A picked time and
 * one selected memo lead, after the reward-ad dialog, to an ACTION_SET_ALARM intent with that
 * hour, minute and memo text. A missing time or a missing ad blocks the alarm with a toast.
 */
package com.bralerix.recordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.recordbook.ad.ADManager;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.fragment.AlarmFragment;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickTimeAndMemoThenWatchAdSetsTheClockAlarm() {
        // Two memos with empty paths, so no recording exists for either.
        View page = openAlarmPage(new MessageBean("", "买牛奶", 1, 1000L), new MessageBean("", "开会", 3, 2000L));
        RecyclerView list = page.findViewById(R.id.lv_data);
        assertEquals(2, list.getAdapter().getItemCount());

        page.findViewById(R.id.date_tv).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", picker.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked time shows zero-padded as 07:05.
        assertEquals("07:05", ((TextView) page.findViewById(R.id.date_tv)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).performClick();
        Launch.idle();
        // Only the tapped row is selected; row 0 stays clear.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).isSelected());

        page.findViewById(R.id.set_btn).performClick();
        // Pressing set shows the ad dialog first, and tv_look inside it is the button that goes
        // on.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.tv_look).performClick();
        assertFalse(ad.isShowing());
        // Nothing starts at the moment of the click; the alarm intent appears only after the main
        // looper has run.
        assertNull(shadowOf(app).getNextStartedActivity());
        Launch.idle();

        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(5, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // The message is the selected memo's text, not the first row's.
        assertEquals("开会", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        // a new ad is ready for the next alarm
        assertTrue(ADManager.getInstance().mIsLoaded && ADManager.getInstance().mttRewardVideoAd != null);
    }

    @Test
    public void withoutAPickedTimeNoAlarmIsSet() {
        View page = openAlarmPage(new MessageBean("", "买牛奶", 1, 1000L));

        page.findViewById(R.id.set_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_look).performClick();
        Launch.idle();

        assertEquals("请先选择提醒时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutALoadedAdItAsksToRetryAndLoadsOne() {
        View page = openAlarmPage(new MessageBean("", "买牛奶", 1, 1000L));
        // Both ad fields are cleared after the page opens, overriding the ad that MainActivity
        // began loading at start.
        ADManager.getInstance().mttRewardVideoAd = null;
        ADManager.getInstance().mIsLoaded = false;

        page.findViewById(R.id.set_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_look).performClick();

        // The retry toast appears at once, before any looper run.
        assertEquals("请在网络良好状态下重试", ShadowToast.getTextOfLatestToast());
        Launch.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // mIsLoaded is true again, so an ad load ran and finished after the failed attempt.
        assertTrue(ADManager.getInstance().mIsLoaded);
    }

    private View openAlarmPage(MessageBean... memos) {
        // Written before the activity starts, in the Gson list form that MessageBean is stored in.
        PreferenceHelper.put(app, "book_data", "save_data", new Gson().toJson(List.of(memos)));
        Activity activity = Launch.start();
        activity.findViewById(R.id.rb_alarm).performClick();
        Launch.idle();
        return Launch.fragment(activity, AlarmFragment.class).getView();
    }
}
