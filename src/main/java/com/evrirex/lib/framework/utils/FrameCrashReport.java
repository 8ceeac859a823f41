package com.evrirex.lib.framework.utils;

import android.util.Log;

/**
 * Lets library code report caught exceptions and write crash-report logs through whatever the app
 * sets with {@link #setFrameCrashReport(CatchedException)}; until then they go to the log.
 */
public class FrameCrashReport {

    private static final String TAG = "FrameCrashReport";

    private static CatchedException sCatchedException;

    public interface CatchedException {

        void postCatchedException(Throwable t);

        void d(String tag, String msg);

        void e(String tag, String msg);

        void addError(ErrorRun errorRun);
    }

    public static void setFrameCrashReport(CatchedException catchedException) {
        sCatchedException = catchedException;
    }

    public static void postCatchedException(Throwable t) {
        if (sCatchedException != null) {
            sCatchedException.postCatchedException(t);
        } else {
            Log.e(TAG, "postCatchedException", t);
        }
    }

    public static void d(String tag, String msg) {
        if (sCatchedException != null) {
            sCatchedException.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
