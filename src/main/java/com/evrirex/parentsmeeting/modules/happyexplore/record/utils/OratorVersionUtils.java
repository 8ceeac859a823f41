/*
 * Static helpers: a click throttle that keeps the last call time in the shared volatile
 * lastClickTime, a check for Android N (API 24) or newer, and a microphone probe that opens,
 * starts, stops and releases a short-lived AudioRecord.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

/**
 * 快速点击工具类
 */

public class OratorVersionUtils {
    private static final int MIN_CLICK_DELAY_TIME = 800;
    public volatile static long lastClickTime = 0;

    /**
     * Returns true when under 800 ms have passed since the previous call, and every call stores
     * its own time; e.g. calls at 1000, 1500 and 2400 ms give false, true, false.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        isFastClick = (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME);
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * API版本大于等于24
     */
    public static boolean afterAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }


    /**
     * 校验麦克风是否可用
     */
    public static boolean validateMicAvailability() {
        Boolean available = true;
        // The recorder is set to 44.1 kHz mono on the microphone source.
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            // A new recorder should be stopped; any other state marks the mic unavailable, but the
            // probe still goes on.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;

            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;

            }
            recorder.stop();
        } catch (IllegalStateException e) {
            available = false;
        } finally {
            // Release runs on every path so the recorder is freed even after an exception.
            recorder.release();
        }

        return available;

    }
}
