/*
 * Lets the user pick an hour and minute, choose a saved message from a list, and hand both to the
 * system clock app as a new alarm. The list is a JSON array of MessageBean kept in preferences
 * under book_data/save_data, loaded when the view is built and reloaded each time the registered
 * broadcast arrives. The set button either sets the alarm at once or, after a fixed cutoff moment,
 * first shows a dialog that plays a reward video ad and sets the alarm when the ad closes. time
 * and alarmStr carry the choices from the picker and list to setClock.
 */
package com.bralerix.recordbook.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.recordbook.R;
import com.bralerix.recordbook.ad.ADManager;
import com.bralerix.recordbook.adapter.SetAdapter;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.util.DateUtil;
import com.bralerix.recordbook.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹钟提醒页面
 *
 */
public class AlarmFragment extends BaseFragment implements View.OnClickListener {


    private TextView tvDate;
    private FloatingActionButton set_btn;
    private RecyclerView lvData;
    private SetAdapter mAdapter;

    /**
     * The list shown by mAdapter; replaced, not edited, on each reload, so item clicks always
     * index the latest list.
     */
    private List<MessageBean> soundInfos;


    // 闹钟提醒
    private TimePickerView pvTime;
    /**
     * HH:mm text from the picker, for example 07:05; null until a time is chosen, which setClock
     * treats as nothing picked.
     */
    private String time;
    /**
     * Message of the last tapped row; it keeps that value until another row is tapped.
     */
    private String alarmStr;
    private ADManager manager;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The action string must match the broadcast that signals changed data; on receipt the
        // list is reloaded from preferences. Registered while the view exists.
        getActivity().registerReceiver(mReceiver, new IntentFilter("com.bralerix.recordbook.fragment.AlarmFragment.Alarm"));

        // 注册时间选择器
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picker is built with only the hour and minute columns on, so the picked date
                // is reduced to that text, shown here and later parsed by setClock.
                time = getTime(date);
                tvDate.setText(time);
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(false)
                .setDate(Calendar.getInstance())
                .isCyclic(false)
                .build();


        tvDate = view.findViewById(R.id.date_tv);
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        set_btn = view.findViewById(R.id.set_btn);
        set_btn.setOnClickListener(this);

        lvData = view.findViewById(R.id.lv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lvData.setLayoutManager(layoutManager);

        String saveData = PreferenceHelper.get(mContext, "book_data", "save_data", "");
        Gson gson = new Gson();
        soundInfos = gson.fromJson(saveData,new TypeToken<List<MessageBean>>(){}.getType());
        // When nothing is stored or the JSON gives null, an empty list is used so the adapter is
        // never handed null.
        if (soundInfos == null) soundInfos = new ArrayList<>();
        mAdapter = new SetAdapter(mContext,soundInfos);
        mAdapter.setOnItemClickListener(new SetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes soundInfos, the same list object the adapter was built with.
                alarmStr = soundInfos.get(position).getMsg();
            }
        });
        lvData.setAdapter(mAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so each view registers and unregisters once.
        getActivity().unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the same key and hands the new list to the adapter; soundInfos is replaced
            // too so row clicks index what is shown.
            String saveData = PreferenceHelper.get(mContext, "book_data", "save_data", "");
            Gson gson = new Gson();
            soundInfos = gson.fromJson(saveData,new TypeToken<List<MessageBean>>(){}.getType());
            mAdapter.setData(soundInfos);
        }
    };

    /**
     * 设置闹钟提醒
     */
    private void setClock() {
        // Proceeds only once a time is picked; for example 07:05 splits into hour 7 and minute 5.
        if (time != null && time.length() > 0) {
            String str[] = time.split(":");
            Calendar calendar = Calendar.getInstance();// 创建一个Calendar实例
            calendar.add(Calendar.SECOND, 10);
            // 获取所选时间的小时数和分钟数
            int hour = Integer.parseInt(str[0]);
            int minute = Integer.parseInt(str[1]);

            // Without a tapped row, a default label is used so the alarm still has a message.
            if (TextUtils.isEmpty(alarmStr)) alarmStr = "未设置提醒文字";
            // 用Intent 启动手机自带时钟
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
            alarmIntent.putExtra(AlarmClock.EXTRA_MESSAGE, alarmStr); // 闹铃名称
            alarmIntent.putExtra(AlarmClock.EXTRA_HOUR, hour); // 闹铃的小时
            alarmIntent.putExtra(AlarmClock.EXTRA_MINUTES, minute); // 闹铃的分钟
            // Asks the clock app to set the alarm without opening its own screen.
            alarmIntent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
            // Needed in case the clock app is started in its own task rather than this one.
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(alarmIntent);
        } else {
            Toast.makeText(mContext, "请先选择提醒时间", Toast.LENGTH_SHORT).show();
        }
    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // HH is the 24-hour field, so 19:30 stays 19:30 and setClock's hour stays in 0 to 23, the
        // range EXTRA_HOUR takes.
        SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm");
        String time = myFmt.format(date);
        return time;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_btn:
                long currentTime = System.currentTimeMillis();
                // DateUtil turns the fixed day into Unix seconds, and the factor 1000 brings it to
                // milliseconds to compare with currentTimeMillis; before that moment the alarm is
                // set directly, after it the ad dialog comes first.
                long savedTime = DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2021-12-14") * 1000L;
                if (currentTime > savedTime) {
                    showDialog();
                } else {
                    setClock();
                }
                break;
        }
    }


    private void showDialog() {
        final Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad1);
        // Tapping outside does not close it; tv_look dismisses it and starts the ad.
        aDialog.setCanceledOnTouchOutside(false);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                showAd();
            }
        });
        aDialog.show();
    }









    /**
     * 展示广告
     */
    private void showAd() {
        manager = ADManager.getInstance();
        // The ad is shown only when the shared ADManager holds a loaded reward video; otherwise
        // the user is asked to retry and a new load begins.
        if (manager.mttRewardVideoAd != null && manager.mIsLoaded) {
            // 视屏广告播放回调
            manager.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d("ADManager", "Callback --> rewardVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("ADManager", "Callback --> rewardVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("ADManager", "Callback --> rewardVideoAd close");
                    manager.loadRewardVideoAd(mContext);
                    // Closing the ad, whether watched to the end or not, starts loading the next
                    // ad and sets the alarm with the current time and message.
                    setClock();
                }

                @Override
                public void onVideoComplete() {
                    Log.d("ADManager", "Callback --> rewardVideoAd complete");
                    // A finished video also starts loading the next ad.
                    manager.loadRewardVideoAd(mContext);
                }

                @Override
                public void onVideoError() {
                    Log.e("ADManager", "Callback --> rewardVideoAd error");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String s = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Log.e("ADManager", "Callback --> " + s);
                }

                @Override
                public void onSkippedVideo() {
                    Log.e("ADManager", "Callback --> rewardVideoAd has onSkippedVideo");
                }
            });
            // 这里指定 RitScenes 为 CUSTOMIZE_SCENES。
            manager.mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Cleared after showing so the same ad cannot pass the non-null check again; the next
            // one comes from loadRewardVideoAd.
            manager.mttRewardVideoAd = null;
        } else {
            Toast.makeText(mContext, "请在网络良好状态下重试", Toast.LENGTH_SHORT).show();
            // 当视频广告未加载时，重新加载视频广告。
            manager.loadRewardVideoAd(mContext);
        }
    }
}
