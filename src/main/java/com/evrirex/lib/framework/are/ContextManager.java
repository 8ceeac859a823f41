/*
 * Keeps the Application in a static field for code without its own context. initContext must run
 * before the getters, which otherwise return null. It also fills RunningEnvironment and passes the
 * application to ActivityUtils.register.
 */
package com.evrirex.lib.framework.are;

import android.app.Application;
import android.content.Context;

import com.evrirex.lib.framework.utils.ActivityUtils;

/**
 * Holds the application for code that has no context of its own.
 */
public class ContextManager {

    private static Application sApplication;

    public static void initContext(Application application) {
        sApplication = application;
        RunningEnvironment.sAppContext = application;
        ActivityUtils.register(application);
    }

    /**
     * Returns the same object as getApplication, typed as Context.
     */
    public static Context getContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
