package com.garrora.recording.utils;

import android.util.Log;

/**
 * Log of the recording SDK.
 */
public class LogUtils {

    /** Logs the message formatted with the arguments. */
    public static void i(String tag, String format, Object... args) {
        Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
