package com.evrirex.common.data;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Pages other parts of the app need to reach: the home page while it exists.
 */
public class AppCacheData {

    private static WeakReference<Activity> sHomeActivity;

    /** The home page, or null when it does not exist. */
    public static Activity getHomeActivity() {
        return sHomeActivity == null ? null : sHomeActivity.get();
    }

    public static void setHomeActivity(Activity homeActivity) {
        sHomeActivity = homeActivity == null ? null : new WeakReference<>(homeActivity);
    }
}
