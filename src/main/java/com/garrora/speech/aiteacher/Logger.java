package com.garrora.speech.aiteacher;

import android.util.Log;

/**
 * Error log of the speech features.
 */
public class Logger {

    /** A null message is logged as "null". */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
