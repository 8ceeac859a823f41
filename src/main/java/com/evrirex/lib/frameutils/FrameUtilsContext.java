/*
 * Holds the Application passed to init in a static field; getContext returns it, or null before
 * init runs.
 */
package com.evrirex.lib.frameutils;

import android.app.Application;
import android.content.Context;

/**
 * The application context for the frame utilities.
 */
public class FrameUtilsContext {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
