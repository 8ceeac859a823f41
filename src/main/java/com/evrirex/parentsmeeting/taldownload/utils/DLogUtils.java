package com.evrirex.parentsmeeting.taldownload.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logging of the downloader.
 */
public class DLogUtils {

    private static final String TAG = "TalDownload";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The exception's stack trace as text, for failure reports.
     */
    public static String getExceptStack(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
