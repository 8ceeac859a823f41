package com.garrora.evrirex.hybrid.log;

import android.content.Context;
import android.util.Log;

import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;

/**
 * The SDK's log: each line goes to logcat, to the app's log callback when set, and to the local
 * log file once {@link #setupLocal} found the app's folder. Also keeps the app's statistics and
 * event callbacks.
 */
public class HybridLogManager {

    private static final String TAG = "TalHybrid";

    private static volatile TalLogCallback logCallback;

    private static volatile TalSTCallback stCallback;

    private static volatile TalEventCallback eventCallback;

    public static void setupLog(TalLogCallback callback) {
        logCallback = callback;
    }

    public static void setupST(TalSTCallback callback) {
        stCallback = callback;
    }

    public static void setupEvent(TalEventCallback callback) {
        eventCallback = callback;
    }

    /** Starts writing the local log file, in the app's folder. */
    public static void setupLocal() {
        Context context = HybridGlobalData.get().getAppContext();
        if (context != null) {
            HybridFileWriter.init(context);
        }
    }

    public static TalSTCallback getSTCallback() {
        return stCallback;
    }

    static TalEventCallback getEventCallback() {
        return eventCallback;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
        write("d", msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        write("i", msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        write("e", msg);
    }

    /** A statistics record, for the local file. */
    public static void st(String record) {
        HybridFileWriter.writeST(record);
    }

    private static void write(String level, String msg) {
        HybridFileWriter.writeLog(level, msg);
        TalLogCallback callback = logCallback;
        if (callback != null) {
            callback.log(level, msg);
        }
    }
}
