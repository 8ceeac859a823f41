package com.garrora.speech.asr;

import android.util.Log;

import com.garrora.speech.speechrecognizer.TalConstants;

/**
 * Log of the assessment SDK: debug and info lines only in debug mode, errors always.
 */
public class TalSpeechLog {

    public static void d(String tag, String msg) {
        if (TalConstants.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (TalConstants.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
