/*
 * Drives press-to-talk recording from a button's touch events while this text view shows the hint.
 * A press starts a MediaRecorder writing an AMR file named by the time, and only a successful
 * start shows the view. Moving sets the hint according to whether the finger is above the button.
 * A release above the button deletes the file; a release elsewhere stops and reports the path,
 * whole seconds and id to the callback. Any other action, such as a cancel, discards the
 * recording.
 */
package com.bralerix.recordbook.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralerix.recordbook.util.DateUtil;

import java.io.File;

/**
 * 按住说话的录音提示框：按下时开始录音并显示，上滑到按钮之外松开则取消，否则完成并回调
 */
public class VoiceRecorderView extends AppCompatTextView {
    private String moveUpToCancelHint;
    private String releaseToCancelHint;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMoveUpToCancelHint(String hint) {
        moveUpToCancelHint = hint;
    }

    public void setShowReleaseToCancelHint(String hint) {
        releaseToCancelHint = hint;
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手指移到按钮上方
                setText(event.getY() < 0 ? releaseToCancelHint : moveUpToCancelHint);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // A failed start leaves mRecorder null, so release has nothing to stop or report.
                if (mRecorder == null) {
                    return true;
                }
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int length = stopRecording();
                    // The id is the file name without its extension, the same 17-digit time stamp
                    // made in startRecording.
                    String id = mFile.getName().substring(0, mFile.getName().lastIndexOf('.'));
                    if (recorderCallback != null) {
                        recorderCallback.onVoiceRecordComplete(mFile.getAbsolutePath(), length, id);
                    }
                }
                return true;
            default:
                // Covers actions such as ACTION_CANCEL, so an interrupted gesture deletes its file
                // instead of reporting it.
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // 文件名即录音id
        String id = DateUtil.getDateStr("yyyyMMddHHmmssSSS", System.currentTimeMillis());
        mFile = new File(getContext().getExternalFilesDir("voice"), id + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e("VoiceRecorderView", "start recording", e);
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // elapsedRealtime is unaffected by wall-clock changes, so the length stays right if the
        // clock is set during recording.
        mStartTime = SystemClock.elapsedRealtime();
        setText(moveUpToCancelHint);
        setVisibility(View.VISIBLE);
    }

    /**
     * 停止录音并隐藏，返回时长（秒）
     */
    private int stopRecording() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        setVisibility(View.GONE);
        // Whole seconds, truncated: 2.9 s of recording gives 2.
        return (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
    }

    private void discardRecording() {
        if (mRecorder != null) {
            stopRecording();
            mFile.delete();
        }
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength, String id);
    }
}
