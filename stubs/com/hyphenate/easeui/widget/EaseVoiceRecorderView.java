// Stand-in for EaseUI's EaseVoiceRecorderView: records AMR voice with MediaRecorder while the button is held.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class EaseVoiceRecorderView extends RelativeLayout {

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView hint = new TextView(context);
        hint.setText("手指上滑，取消发送");
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0x99000000);
        hint.setPadding(24, 24, 24, 24);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(hint, lp);
        setVisibility(View.GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return startRecording();
            // A hold of a second or more is always sent, even after the finger slides up. EaseUI's
            // view discards the recording when the finger is released above the button, as the
            // hint text says.
            case MotionEvent.ACTION_UP:
                if (recorder == null) {
                    return false;
                }
                int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                stopRecording();
                if (seconds >= 1) {
                    if (callback != null) {
                        callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), seconds);
                    }
                } else {
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    voiceFile.delete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    stopRecording();
                    voiceFile.delete();
                }
                return true;
            default:
                return recorder != null;
        }
    }

    private boolean startRecording() {
        voiceFile = new File(getContext().getCacheDir(), "voice" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            voiceFile.delete();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        startTime = SystemClock.elapsedRealtime();
        setVisibility(View.VISIBLE);
        return true;
    }

    // 停止并释放录音机
    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会抛异常
        }
        recorder.release();
        recorder = null;
        setVisibility(View.GONE);
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
