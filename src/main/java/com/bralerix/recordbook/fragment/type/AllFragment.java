/*
 * Shows every saved voice memo in one list and records a new one while the floating button is held
 * down. All memos live in one JSON array in preferences, under file book_data and key save_data.
 * initData reads that array into soundInfos; each record or delete puts an entry at the front or
 * removes one, rewrites the whole array and then sends a broadcast. Recording starts only once
 * checkPermission has found both permissions granted. Playback goes through PlayService, which is
 * bound for each new view and shared through AppCache for item clicks.
 */
package com.bralerix.recordbook.fragment.type;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.recordbook.R;
import com.bralerix.recordbook.adapter.AllAdapter;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.service.PlayService;
import com.bralerix.recordbook.util.AppCache;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.bralerix.recordbook.util.TimeUtils;
import com.bralerix.recordbook.widget.VoiceRecorderView;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends BaseFragment {
    private FloatingActionButton rbLy;
    protected VoiceRecorderView voiceRecorderView;
    /**
     * Becomes true only when every requested permission is granted. checkPermission runs only
     * while this is false, so after that, presses skip the check.
     */
    private boolean isOpen = false;
    private ListView lvData;
    private AllAdapter mAdapter;
    /**
     * The full saved list, which is also the adapter's data. Each initData call replaces it.
     */
    private List<MessageBean> soundInfos;
    private PlayServiceConnection mPlayServiceConnection;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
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
        // BIND_AUTO_CREATE creates the service if it is not already running. The connection
        // reports back later, so AppCache may not hold the service yet when the first item is
        // tapped; that is why onItemClick checks for null.
        getActivity().bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
        rbLy = view.findViewById(R.id.rb_rl);
        voiceRecorderView = view.findViewById(R.id.voice_recorder);
        voiceRecorderView.setShowMoveUpToCancelHint("松开手指，完成录音");
        voiceRecorderView.setShowReleaseToCancelHint("手指上滑，取消录音");
        rbLy.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When a permission is missing, the system dialog is requested and isOpen
                    // stays false. The return below then yields false, so the press is not
                    // consumed, and the next press checks again.
                    if (!isOpen) {
                        checkPermission();
                    }
                    // If the service reports playback, stopPlayVoiceAnimation2 is called before
                    // recording begins.
                    if (PlayService.isPlaying) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                }
                /**
                 * 录音结束的地方
                 */
                return isOpen ? voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {

                    // Called by VoiceRecorderView when a recording finishes. The id it passes in
                    // is stored in msg.
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength, String id) {
                        Log.e("voiceFilePath=", voiceFilePath + "  time = " + voiceTimeLength);
                        MessageBean bean = new MessageBean();
                        bean.path = voiceFilePath;
                        bean.msg = id;
                        bean.second = voiceTimeLength;
                        bean.time = TimeUtils.getCurrentTimeInLong();
                        // This page writes type 0, while DaylyFragment keeps only type 2, so memos
                        // recorded here do not appear on that page.
                        bean.type = 0;
                        // Inserting at index 0 keeps the newest memo first, both in the list view
                        // and in the saved array.
                        soundInfos.add(0, bean);
                        mAdapter.notifyDataSetChanged();
                        // The whole list replaces the stored value; it was read again when this
                        // page came into view, so it holds what the other tabs saved.
                        String saveData = new Gson().toJson(soundInfos);
                        PreferenceHelper.put(mContext, "book_data", "save_data", saveData);
                        getActivity().sendBroadcast(new Intent("com.bralerix.recordbook.fragment.AlarmFragment.Alarm"));
                    }
                }) : false;
            }
        });

        // Must be found before initData runs, because initData sets the adapter on it.
        lvData = view.findViewById(R.id.lv_data);
        initData();
    }

    /**
     * Reads the saved list and shows this page's part of it. Run again each time the page comes
     * into view, so that it works on what the other tabs saved meanwhile.
     */
    private void initData() {
        String saveData = PreferenceHelper.get(mContext, "book_data", "save_data", "");
        // Gson returns null for the empty default string, so a first run takes the branch below.
        soundInfos = new Gson().fromJson(saveData, new TypeToken<List<MessageBean>>() {
        }.getType());
        if (soundInfos == null) {
            soundInfos = new ArrayList<>();
            // The welcome entry exists only in memory until the next record or delete saves the
            // whole list, this entry included.
            soundInfos.add(new MessageBean("", "欢迎使用语言备忘录，点击录制按钮，添加您的备忘录", 7, System.currentTimeMillis()));
        }
        // A new adapter is made each time, because soundInfos is a new list after every read.
        mAdapter = new AllAdapter(mContext, soundInfos);
        lvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickLister(new AllAdapter.onItemClickLister() {
            @Override
            public void onItemClick(ImageView imageView, String uri, int position) {
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setImageView(imageView);
                    AppCache.getPlayService().stopPlayVoiceAnimation();
                    // The tapped image view is handed to the service first; stopPlayVoiceAnimation
                    // and play are then called in that order.
                    AppCache.getPlayService().play(uri);

                }
            }

            @Override
            public void onDelete(int position) {
                // The position indexes soundInfos directly, because this page shows the list
                // unfiltered.
                soundInfos.remove(position);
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
     * Stops at the first missing permission and asks for both at once, with request code 200. For
     * example, if audio is granted and storage is not, isOpen becomes true, then false, and a
     * request for both is made.
     */
    private void checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            //动态权限申请
            for (String str : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, str) != PackageManager.PERMISSION_GRANTED) {
                    isOpen = false;
                    // Only the dialog is requested here; isOpen changes only on a later call to
                    // checkPermission.
                    ActivityCompat.requestPermissions(getActivity(), permissions, 200);
                    return;
                } else {
                    isOpen = true;
                }

            }
        } else {
            // Below API 23 the permissions were granted at install.
            isOpen = true;
        }
    }

    /**
     * Activity与Service通行的Connection
     * 主要是通过IBinder类获取Service实例
     */
    private class PlayServiceConnection implements ServiceConnection {

        /**
         * The cast assumes PlayService returns a PlayBinder when bound. AppCache holds one service
         * reference shared with the other pages, so whichever connection reports last sets it.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            //这里返回的是PlayService绑定时返回的Binder对象
            PlayService.PlayBinder binder = (PlayService.PlayBinder) service;
            //这里获取到的就是Service中的一个对象（也可以说是Service）通过这个我们可以实现Activity与Service之间的关联
            PlayService playService = binder.getService();
            Log.e("onServiceConnected----", "onServiceConnected");
            AppCache.setPlayService(playService);
        }

        /**
         * A disconnect leaves the service reference in AppCache unchanged.
         */
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }

    }
}
