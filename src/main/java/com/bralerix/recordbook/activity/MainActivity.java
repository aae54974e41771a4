/*
 * Hosts the four bottom-tab pages in one container, fl_content. initData creates each fragment
 * once, adds the record page directly and records it in mCurrFragment, then starts loading a
 * reward video through ADManager so one is ready before the alarm page needs it. After that, each
 * change of the checked radio button calls switchContent with the matching fragment, so the same
 * four instances are reused for the life of the activity.
 */
package com.bralerix.recordbook.activity;

import android.widget.RadioGroup;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.ad.ADManager;
import com.bralerix.recordbook.base.BaseActivity;
import com.bralerix.recordbook.fragment.AboutFragment;
import com.bralerix.recordbook.fragment.AlarmFragment;
import com.bralerix.recordbook.fragment.FindFragment;
import com.bralerix.recordbook.fragment.RecordFragment;

/**
 * 主页面：底部导航切换记录、提醒、发现、关于
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgMain;
    private RecordFragment recordFragment;
    private AlarmFragment alarmFragment;
    private FindFragment findFragment;
    private AboutFragment aboutFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rgMain = findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        recordFragment = new RecordFragment();
        alarmFragment = new AlarmFragment();
        findFragment = new FindFragment();
        aboutFragment = new AboutFragment();
        // switchContent只负责切换，第一个页面在这里添加
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, recordFragment).commit();
        // Kept in step with the fragment just added, because the first page does not go through
        // switchContent.
        mCurrFragment = recordFragment;
        // 提前加载激励视频，提醒页面设置闹钟时使用
        ADManager.getInstance().loadRewardVideoAd(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the four buttons is ignored, and the current page stays.
        switch (checkedId) {
            case R.id.rb_record:
                switchContent(recordFragment, R.id.fl_content);
                break;
            case R.id.rb_alarm:
                switchContent(alarmFragment, R.id.fl_content);
                break;
            case R.id.rb_find:
                switchContent(findFragment, R.id.fl_content);
                break;
            case R.id.rb_about:
                switchContent(aboutFragment, R.id.fl_content);
                break;
        }
    }
}
