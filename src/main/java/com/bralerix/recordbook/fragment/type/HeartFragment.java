/*
 * Shows the voice notes of type 4 from a single saved JSON list that the other category pages also
 * use, records new notes while a button is held, and plays or deletes notes from the list.
 * initData reads the whole list into soundInfos and copies the type-4 beans into heartInfos, which
 * backs the adapter. Both lists hold the same bean objects. Each recording or deletion changes
 * both lists, writes all of soundInfos back under one preference key and sends a broadcast.
 * Playback uses a PlayService that is bound when the view is built and unbound when it is
 * destroyed; its connection puts the service into AppCache, where the handlers look it up.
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
import com.bralerix.recordbook.adapter.HeartAdapter;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.service.PlayService;
import com.bralerix.recordbook.util.AppCache;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.bralerix.recordbook.util.TimeUtils;
import com.bralerix.recordbook.widget.VoiceRecorderView;

import java.util.ArrayList;
import java.util.List;

public class HeartFragment extends BaseFragment {

    /**
     * Its touch events drive recording; each event of a press is passed on to voiceRecorderView.
     */
    private FloatingActionButton rbLy;

    private PlayServiceConnection mPlayServiceConnection;
    private ListView lvData;
    private HeartAdapter mAdapter;
    protected VoiceRecorderView voiceRecorderView;

    /**
     * The adapter shows this list, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<MessageBean> heartInfos;
    /**
     * Holds every saved bean of every type and is what gets written back, so other pages' entries
     * survive a save made here.
     */
    private List<MessageBean> soundInfos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE starts the service if needed; it becomes reachable only once
        // onServiceConnected stores it in AppCache.
        getActivity().bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
        rbLy = view.findViewById(R.id.rb_rl);
        voiceRecorderView =  view.findViewById(R.id.voice_recorder);
        voiceRecorderView.setShowMoveUpToCancelHint("松开手指，完成录音");
        voiceRecorderView.setShowReleaseToCancelHint("手指上滑，取消录音");
        rbLy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PlayService.isPlaying)
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                }
                // Every event of the gesture goes to the recorder view, and its return value
                // decides whether this touch counts as consumed.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength, String msg) {
                        Log.e("voiceFilePath=", voiceFilePath
                                + "  time = " + voiceTimeLength);
                        MessageBean info = new MessageBean();
                        info.path = voiceFilePath;
                        info.msg = msg;
                        info.second = voiceTimeLength;
                        info.time = TimeUtils.getCurrentTimeInLong();
                        // type 4 marks heart entries
                        info.type = 4;
                        // Inserting at index 0 in both lists puts the newest note on top here and
                        // first in storage, so a reload keeps the newest-first order.
                        soundInfos.add(0,info);
                        heartInfos.add(0,info);
                        mAdapter.notifyDataSetChanged();

                        Gson gson = new Gson();
                        String soundInfo = gson.toJson(soundInfos);
                        PreferenceHelper.put(mContext,"book_data","save_data",soundInfo);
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
        heartInfos = new ArrayList<>();
        String saveData = PreferenceHelper.get(mContext,"book_data","save_data","");
        // Gson gives null when there is nothing to parse, and the check below turns that into an
        // empty list. For example, saved types [1, 4, 3, 4] give heartInfos the second and fourth
        // beans, in that order.
        soundInfos = new Gson().fromJson(saveData, new TypeToken<List<MessageBean>>(){}.getType());
        if (soundInfos == null){
            soundInfos = new ArrayList<>();
        }else{
            for (MessageBean messageBean : soundInfos){
                if (messageBean.type == 4){
                    heartInfos.add(messageBean);
                }
            }
        }
        // A new adapter and listener are made on every run, so the list view always shows the
        // heartInfos just built.
        mAdapter = new HeartAdapter(mContext,heartInfos);
        lvData.setAdapter(mAdapter);

        mAdapter.setOnItemClickLister(new HeartAdapter.onItemClickLister() {
            @Override
            public void onItemClick(ImageView imageView, String path, int position) {
                // Before the first bind completes, AppCache may hold no service, and the click is
                // then ignored.
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setImageView(imageView);
                    AppCache.getPlayService().stopPlayVoiceAnimation();
                    AppCache.getPlayService().play(path);
                }
            }

            @Override
            public void onDelete(MessageBean messageBean) {
                // remove matches by equals, so the same bean leaves both lists; dropping it from
                // soundInfos before the save is what removes it from storage.
                if (heartInfos.size()>0)
                    heartInfos.remove(messageBean);
                if (soundInfos.size() >0)
                    soundInfos.remove(messageBean);
                Gson gson = new Gson();
                String soundInfo = gson.toJson(soundInfos);
                PreferenceHelper.put(mContext,"book_data","save_data",soundInfo);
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


    private class PlayServiceConnection implements ServiceConnection {
        /**
         * Nothing is cleared here, so AppCache keeps the last service reference after a
         * disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PlayService service = ((PlayService.PlayBinder) binder).getService();
            Log.e("onServiceConnected----","onServiceConnected");
            AppCache.setPlayService(service);
        }
    }
}
