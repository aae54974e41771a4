/*
 * Plays one voice file at a time for the memo lists and makes the chosen row's speaker icon blink
 * until playback ends. A list binds through PlayBinder, calls setImageView with the row's icon,
 * then calls play with the path. Completion or a stop call clears the blink, releases the player
 * and resets the shared isPlaying flag. play does not release an earlier player, so a stop call
 * must come before each new play.
 */
package com.bralerix.recordbook.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 语音播放服务：列表通过bind拿到它，播放某一行的录音，并让该行的喇叭图标闪动到播放结束
 */
public class PlayService extends Service {
    public static boolean isPlaying;
    private MediaPlayer mPlayer;
    // 下一次play要闪动的图标
    private ImageView mImageView;
    // 正在闪动的图标，可能属于上一行
    private ImageView mPlayingView;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    public void play(String path) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            // prepare is synchronous, so a missing or unreadable file throws here, and play
            // returns with no sound, no blink and isPlaying unchanged.
            mPlayer.prepare();
        } catch (Exception e) {
            // 文件不存在或无法播放（例如欢迎语没有录音）
            Log.e("PlayService", "play " + path, e);
            mPlayer.release();
            mPlayer = null;
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoiceAnimation2();
            }
        });
        mPlayer.start();
        isPlaying = true;
        // Captured now, so a later setImageView for another row cannot change which icon the stop
        // call clears.
        mPlayingView = mImageView;
        if (mPlayingView != null) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
            animation.setDuration(400);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            mPlayingView.startAnimation(animation);
        }
    }

    /**
     * 新的播放之前，结束上一行留下的声音和动画
     */
    public void stopPlayVoiceAnimation() {
        stopPlayVoiceAnimation2();
    }

    /**
     * 停止正在播放的声音及其动画（开始录音时调用）
     */
    public void stopPlayVoiceAnimation2() {
        if (mPlayingView != null) {
            mPlayingView.clearAnimation();
            mPlayingView = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isPlaying = false;
    }
}
