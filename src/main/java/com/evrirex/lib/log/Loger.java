/*
 * Static wrappers over android.util.Log. The overloads without a tag use "Loger", and each message
 * passes through String.valueOf, so a null message logs as "null". Debug and info depend on the
 * volatile sDebug flag; warnings and errors ignore it. The context overloads log first and then,
 * when upload is set, pass the raw tag and message to UmsAgentManager, even when sDebug has kept
 * the line out of logcat.
 */
package com.evrirex.lib.log;

import android.content.Context;
import android.util.Log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

/**
 * Static log calls. Debug and info lines are written only in debug mode; warnings and errors
 * always. The calls that take a context can also send the line to the analytics debug log.
 */
public class Loger {

    private static final String TAG = "Loger";
    /**
     * On until setDebug(false); volatile so a change made on one thread is seen by logging on
     * others.
     */
    private static volatile boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Throwable tr) {
        if (sDebug) {
            // The line carries only the throwable's stack trace, with an empty message.
            Log.d(tag, "", tr);
        }
    }

    /**
     * @param upload whether the line also goes to the analytics debug log
     */
    public static void d(Context context, String tag, String msg, boolean upload) {
        d(tag, msg);
        if (upload) {
            UmsAgentManager.umsAgentDebug(context, tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(Context context, String tag, String msg, boolean upload) {
        i(tag, msg);
        if (upload) {
            UmsAgentManager.umsAgentDebug(context, tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable tr) {
        // The throwable's own string serves as the message, followed by its stack trace.
        Log.w(tag, String.valueOf(tr), tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(Context context, String tag, String msg, Throwable tr, boolean upload) {
        e(tag, msg, tr);
        if (upload) {
            // Tag and message are sent joined by a colon, so tag "Net" and message "timeout"
            // become "Net:timeout".
            UmsAgentManager.umsAgentException(context, tag + ":" + msg, tr);
        }
    }
}
