package com.evrirex.common.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

/**
 * The environment the app runs in: its context and build kind, and how many of its pages are
 * started (so whether it is in the foreground). A page saves the id of its process with its
 * state, which shows after a restore whether the process was recreated meanwhile.
 */
public class EvriRexRunningEnvironment {

    private static final String KEY_PROCESS_ID = "evrirex_running_process_id";

    public static Context sAppContext;

    public static boolean sDebug;

    /** Whether the last restored page was saved by an earlier process of the app. */
    public static boolean sRestoredInNewProcess;

    private static int sStartedActivities;

    public static void init(Application application, boolean debug) {
        sAppContext = application;
        sDebug = debug;
    }

    public static synchronized void onActivityStart() {
        sStartedActivities++;
    }

    public static synchronized void onActivityStop() {
        if (sStartedActivities > 0) {
            sStartedActivities--;
        }
    }

    /** Whether one of the app's pages is started. */
    public static synchronized boolean isForeground() {
        return sStartedActivities > 0;
    }

    public static void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_PROCESS_ID, Process.myPid());
    }

    public static void onRestoreInstanceState(Bundle state) {
        if (state != null && state.containsKey(KEY_PROCESS_ID)) {
            sRestoredInNewProcess = state.getInt(KEY_PROCESS_ID) != Process.myPid();
        }
    }
}
