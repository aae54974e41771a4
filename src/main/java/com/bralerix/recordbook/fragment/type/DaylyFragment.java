/*
 * Shows only the type-2 memos from the shared saved list and records new ones as type 2. Two lists
 * work together: soundInfos holds everything read from preferences and is what gets saved, while
 * dayInfos holds only the type-2 entries and backs the adapter. A new recording goes to the front
 * of both lists. A delete removes the bean from both and then saves the full list, so entries of
 * other types are kept. Unlike AllFragment, every touch goes straight to the recorder view, with
 * no permission check in this class.
 */
package com.bralerix.recordbook.fragment.type;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.recordbook.R;
import com.bralerix.recordbook.adapter.DayAdapter;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.service.PlayService;
import com.bralerix.recordbook.util.AppCache;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.bralerix.recordbook.util.TimeUtils;
import com.bralerix.recordbook.widget.VoiceRecorderView;

import java.util.ArrayList;
import java.util.List;

public class DaylyFragment extends BaseFragment {
    private FloatingActionButton rbLy;
    protected VoiceRecorderView voiceRecorderView;
    private ListView lvData;
    /**
     * Every saved memo of any type. It is written back whole on each change.
     */
    private List<MessageBean> soundInfos;
    private DayAdapter mAdapter;
    private PlayServiceConnection mPlayServiceConnection;
    /**
     * The type-2 subset, holding the same objects as soundInfos. Each initData call rebuilds it.
     */
    private List<MessageBean> dayInfos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dayly, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PlayService.class);
        /*
         * 这里通过bind的方式将开启Service，下面方法：
         *   第一个参数表示对应上面的intent
         *   第二个参数是与Service通信的桥梁
         *   Context.BIND_AUTO_CREATE int值为1表示开启Service
         */
        mPlayServiceConnection = new PlayServiceConnection();
        // Each view creation binds a new connection, which onDestroyView unbinds.
        getActivity().bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
        rbLy = view.findViewById(R.id.rb_rl);
        voiceRecorderView = view.findViewById(R.id.voice_recorder);
        voiceRecorderView.setShowMoveUpToCancelHint("松开手指，完成录音");
        voiceRecorderView.setShowReleaseToCancelHint("手指上滑，取消录音");
        rbLy.setOnTouchListener(new View.OnTouchListener() {

            // The recorder view receives every touch, so the result of onPressToSpeakBtnTouch
            // alone decides whether the touch is consumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // As in AllFragment, stopPlayVoiceAnimation2 is called when the service
                    // reports playback.
                    if (PlayService.isPlaying) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                }
                /**
                 * 录音结束的地方
                 */
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength, String id) {
                        Log.e("voiceFilePath=", voiceFilePath + "  time = " + voiceTimeLength);
                        MessageBean bean = new MessageBean();
                        bean.path = voiceFilePath;
                        bean.msg = id;
                        bean.second = voiceTimeLength;
                        bean.time = TimeUtils.getCurrentTimeInLong();
                        // Type 2 is the value initData filters on, so a memo recorded here appears
                        // again after a reload.
                        bean.type = 2;
                        soundInfos.add(0, bean);
                        // Both lists get the bean at index 0, which keeps the newest memo first in
                        // the view and in the saved array alike.
                        dayInfos.add(0, bean);
                        mAdapter.notifyDataSetChanged();
                        // The whole list replaces the stored value; it was read again when this
                        // page came into view, so it holds what the other tabs saved.
                        String saveData = new Gson().toJson(soundInfos);
                        // Saves soundInfos, not dayInfos, so entries of other types stay in the
                        // store.
                        PreferenceHelper.put(mContext, "book_data", "save_data", saveData);
                        getActivity().sendBroadcast(new Intent("com.bralerix.recordbook.fragment.AlarmFragment.Alarm"));
                    }
                });
            }
        });

        lvData = view.findViewById(R.id.lv_data);
        initData();
    }

    /**
     * Reads the saved list and shows this page's part of it. Run again each time the page comes
     * into view, so that it works on what the other tabs saved meanwhile.
     */
    private void initData() {
        // A new subset list is made on each read, so entries from an earlier load do not remain.
        dayInfos = new ArrayList<>();
        String saveData = PreferenceHelper.get(mContext, "book_data", "save_data", "");
        // Gson returns null for the empty default string on a first run.
        soundInfos = new Gson().fromJson(saveData, new TypeToken<List<MessageBean>>() {
        }.getType());
        if (soundInfos == null) {
            // Unlike AllFragment, no welcome entry is added, so a first run shows an empty page.
            soundInfos = new ArrayList<>();
        } else {
            for (MessageBean bean : soundInfos) {
                // Adds references taken from soundInfos, so both lists share the same bean
                // objects.
                if (bean.type == 2) {
                    dayInfos.add(bean);
                }
            }
        }
        mAdapter = new DayAdapter(mContext, dayInfos);
        lvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickLister(new DayAdapter.onItemClickLister() {
            @Override
            public void onItemClick(ImageView imageView, String uri, int position) {
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setImageView(imageView);
                    AppCache.getPlayService().stopPlayVoiceAnimation();
                    AppCache.getPlayService().play(uri);

                }
            }

            // When the adapter passes one of dayInfos's beans, the same object is present in both
            // lists, so each remove call finds it.
            @Override
            public void onDelete(MessageBean bean) {
                if (soundInfos.size() > 0) {
                    soundInfos.remove(bean);
                }
                if (dayInfos.size() > 0) {
                    dayInfos.remove(bean);
                }
                // The full list is saved, so deleting here does not drop memos of other types.
                String saveData = new Gson().toJson(soundInfos);
                PreferenceHelper.put(mContext, "book_data", "save_data", saveData);
                mAdapter.notifyDataSetChanged();
                getActivity().sendBroadcast(new Intent("com.bralerix.recordbook.fragment.AlarmFragment.Alarm"));
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the page comes into view; before the view exists, initView loads.
        if (isVisibleToUser && getView() != null) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in initView, which runs each time the view is created.
        getActivity().unbindService(mPlayServiceConnection);
    }

    /**
     * Activity与Service通行的Connection
     * 主要是通过IBinder类获取Service实例
     */
    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            //这里返回的是PlayService绑定时返回的Binder对象
            PlayService.PlayBinder binder = (PlayService.PlayBinder) service;
            //这里获取到的就是Service中的一个对象（也可以说是Service）通过这个我们可以实现Activity与Service之间的关联
            PlayService playService = binder.getService();
            Log.e("onServiceConnected----", "onServiceConnected");
            // Publishes into the same AppCache slot that AllFragment's connection uses.
            AppCache.setPlayService(playService);
        }

        /**
         * A disconnect leaves AppCache as it is.
         */
        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }

    }

}
