/*
 * Records a voice clip to a new file and plays it back, keeping one status field (OTHER, PLAY,
 * START, STOP, CANCEL) that all the start, stop, cancel and play calls read and write. startRecord
 * picks a file path and hands recording to SpeechHttpRecognitionUtil. That recognizer's callbacks
 * feed the duration timer and, on completion, decide between onCancel and onStop by reading the
 * status set beforehand by stopRecord or cancelRecord. Playback goes through a fresh VCMediaPlayer
 * on the same file, and release tears down both the recognizer and the player.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.garrora.speechonline.language.SpeechHttpRecognitionUtil;
import com.garrora.speechonline.language.SpeechRecordListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;

import java.io.File;

/**
 * 语音录制和播放类
 */
public class AudioRecordPlayer {
    /**
     * 未知
     */
    public static final int OTHER = -1;
    /**
     * 播放
     */
    public static final int PLAY = 1;
    /**
     * 开始录音
     */
    public static final int START = 2;
    /**
     * 停止录音
     */
    public static final int STOP = 3;
    /**
     * 取消录音
     */
    public static final int CANCEL = 4;

    /**
     * Passed to the recognizer as its record time and compared with the reported recordTime in
     * recordComplete, in the same units, to detect a recording that reached the cap on its own.
     */
    private static final int MAX_RECORD_TIME = 60;

    public static class RecordItem {
        /**
         * 录制语音路径
         */
        public String voiceRecordPath;
    }

    public interface OnRecordListener {
        void onStart(RecordItem item);

        void onStop(RecordItem item);

        void onCancel();

        void onTimer(int duration);

        void onError(RecordItem item);
    }

    private Context context;
    /**
     * 当前状态记录
     */
    private int status = OTHER;
    /**
     * 录制语音
     */
    private File recordFile;
    /**
     * Replaced on each playRecord call; the previous instance is only stopped through
     * releasePlayRecord, never reused.
     */
    private VCMediaPlayer vcMediaPlayer;


    public AudioRecordPlayer(Context context) {
        this.context = context;
        speechRecoginzer = new SpeechHttpRecognitionUtil();
    }

    /**
     * Reflects the last requested state, not the player itself; nothing in this class resets
     * status when playback completes on its own.
     */
    public boolean isPlaying() {
        return status == PLAY;
    }

    public boolean isRecording() {
        return status == START;
    }

    /**
     * Besides stopping the local player, broadcasts a stop so other voice players in the app halt
     * too.
     */
    public void stopPlayRecord() {
        status = OTHER;
        releasePlayRecord();
        MsgBusinessUtils.sendStopVoiceBroadcast(context);
    }

    /**
     * 开始播放
     */
    public void playRecord() {
        // Set before the try so a failure below can drop it back to OTHER.
        status = PLAY;
        try {
            releasePlayRecord();
            // If nothing has been recorded yet, recordFile is null and this throws; the catch
            // resets status.
            vcMediaPlayer = new VCMediaPlayer(context, recordFile.getAbsolutePath());
            vcMediaPlayer.setOnPlayListener(onPlayListener);
            vcMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            status = OTHER;
        }
    }

    /**
     * 释放播放控件
     */
    private void releasePlayRecord() {
        try {
            if (vcMediaPlayer != null) {
                vcMediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新开始录音
     */
    public void reStartRecord() {
        startRecord();
    }

    /**
     * When true, onTimer is suppressed but recordDuration keeps updating; startRecord clears it
     * for every new recording.
     */
    private boolean enableInterceptorTimerCallback;

    private int recordDuration;

    private SpeechHttpRecognitionUtil speechRecoginzer;

    /**
     * 开始录音 会回调 onStart
     */
    public void startRecord() {
        // Sends the action VCMediaPlayer receivers listen for, so voice playback elsewhere stops
        // before the microphone is used.
        context.sendBroadcast(new Intent(VCMediaPlayer.VC_STOP_VOICE));
        recordDuration = 0;
        enableInterceptorTimerCallback = false;
        // Only the local player is stopped here, and only when this class is in the PLAY state.
        if (status == PLAY) {
            releasePlayRecord();
        }
        status = START;
        recordFile = genRecordFile();

        final RecordItem recordItem = new RecordItem();
        // No storage directory was usable; listeners get onError with an item whose path is still
        // null, and onStart is never called.
        if (recordFile == null) {
            status = OTHER;
            if (onRecordListener != null) {
                onRecordListener.onError(recordItem);
            }
            return;
        }

        String filePath = recordFile.getAbsolutePath();
        recordItem.voiceRecordPath = filePath;
        if (onRecordListener != null) {
            onRecordListener.onStart(recordItem);
        }
        SpeechOnlineParamEntity paramEntity = new SpeechOnlineParamEntity();
        paramEntity.setRecordTime(MAX_RECORD_TIME);
        paramEntity.setLocalSavePath(filePath);
        // Callbacks arrive from the recognizer and share status, recordDuration and recordItem
        // with the methods of this class.
        speechRecoginzer.startRecord(paramEntity, new SpeechRecordListener() {

            @Override
            public void onError(ResultOnlineEntity resultEntity) {
                status = OTHER;
                if (onRecordListener != null) {
                    onRecordListener.onError(recordItem);
                }
            }

            @Override
            public void recordTime(int time) {
                recordDuration = time;
                if (onRecordListener != null && !enableInterceptorTimerCallback) {
                    onRecordListener.onTimer(time);
                }
            }

            @Override
            public void onVolumeUpdate(int tag) {

            }

            @Override
            public void recordComplete() {
                // Order matters: CANCEL wins first, then the cap. For example, a recordTime of 60
                // means the limit was reached, so status becomes STOP and onStop fires even though
                // stopRecord was never called; a shorter clip only reports onStop if stopRecord
                // already set STOP.
                if (onRecordListener != null) {
                    if (status == CANCEL) {
                        onRecordListener.onCancel();
                    } else {
                        if (recordDuration >= MAX_RECORD_TIME) {
                            status = STOP;
                            onRecordListener.onStop(recordItem);
                        } else {
                            if (status == STOP) {
                                onRecordListener.onStop(recordItem);
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        stopRecord(true);
    }

    /**
     * Status is set before stopping so that recordComplete, when it runs, sees STOP and reports
     * onStop; the flag argument does not change the behavior.
     */
    public void stopRecord(boolean bool) {
        status = STOP;
        try {
            speechRecoginzer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        // Status must be CANCEL before the recognizer stops, otherwise recordComplete would not
        // route to onCancel.
        status = CANCEL;
        try {
            speechRecoginzer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller hide per-tick timer updates for the current recording while duration is still
     * tracked.
     */
    public void setEnableInterceptorTimerCallback(boolean enableInterceptorTimerCallback) {
        this.enableInterceptorTimerCallback = enableInterceptorTimerCallback;
    }

    private void releaseSpeech() {
        if (speechRecoginzer != null) {
            speechRecoginzer.stop();
            speechRecoginzer.release();
        }
    }

    /**
     * Leaves the recognizer null, so this runs last in release.
     */
    private void releaseRecord() {
        try {
            speechRecoginzer.stop();
            speechRecoginzer.release();
            speechRecoginzer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    /**
     * Tries app-specific external storage first, then the app's private internal directory, then
     * the external storage root; the name carries the current time in milliseconds so each
     * recording gets a new file.
     */
    private File genRecordFile() {
        String fileName = "inputmenu" + "" + System.currentTimeMillis() + ".mp3";
        File filesDir = context.getExternalFilesDir("voiceFiles");
        if (filesDir != null && !filesDir.exists()) {
            filesDir.mkdirs();
        }
        if (filesDir != null && filesDir.exists()) {
            return new File(filesDir, fileName);
        }

        filesDir = context.getDir("voiceFiles", Context.MODE_PRIVATE);
        // Returning null here makes startRecord report onError.
        if (filesDir == null) {
            return null;
        }
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        if (filesDir.exists()) {
            return new File(filesDir, fileName);
        }

        // Used only when neither app directory could be created.
        filesDir = Environment.getExternalStorageDirectory();
        return new File(filesDir, fileName);
    }

    private VCMediaPlayer.OnPlayListener onPlayListener;

    public VCMediaPlayer.OnPlayListener getOnPlayListener() {
        return onPlayListener;
    }

    public void setOnPlayListener(VCMediaPlayer.OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    private OnRecordListener onRecordListener;

    public OnRecordListener getOnRecordListener() {
        return onRecordListener;
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public File getRecordFile() {
        return recordFile;
    }

    /**
     * Returns an empty string rather than null when nothing has been recorded.
     */
    public String getRecordFilePath() {
        if (recordFile != null) {
            return recordFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Stops and releases the recognizer, stops any player, then releases the recognizer again and
     * clears the reference.
     */
    public void release() {
        releaseSpeech();
        releasePlayRecord();
        releaseRecord();
    }
}
