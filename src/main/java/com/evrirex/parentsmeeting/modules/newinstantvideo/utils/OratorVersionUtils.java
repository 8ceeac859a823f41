/*
 * Small device checks: a click debounce based on a shared timestamp, an SDK test for Android N
 * (API 24) or later, and a microphone probe that opens, starts, stops and releases an AudioRecord.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

/**
 * 判断Android版本Utils
 */
public class OratorVersionUtils {

    // 快速点击时间间隔 ms
    private static final int MIN_CLICK_DELAY_TIME = 800;
    // 上次点击时间
    public static volatile long lastClickTime = 0;

    /**
     * 是否是快速点击
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Clicks at 1000 ms and 1500 ms differ by 500, which is under 800, so the second click is
        // fast.
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp is updated even for a fast click, so a run of clicks 500 ms apart stays
        // fast; volatile gives visibility only, with no locking.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 是否AndroidN之后
     */
    public static boolean afterAndroidN() {
        /**
         * 原理：
         * Build.VERSION.SDK_INT 获取对应系统版本号
         * Build.VERSION_CODES.N 对应Android 7.0
         */
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 检测麦克风权限是否可用
     * @return true 可用
     */
    public static boolean validateMicAvailability() {
        Boolean available = true;
        // Mono at 44100 Hz with the default encoding and a 44100-byte buffer.
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            // A recorder that is not STOPPED marks the mic unavailable, but the probe still goes
            // on to start it.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            recorder.startRecording();
            // If the state after start is not RECORDING, the mic is reported unavailable.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } catch (IllegalStateException e) {
            available = false;
        } finally {
            // Runs on every path, so the recorder is released even after an IllegalStateException.
            recorder.release();
        }

        return available;
    }
}
