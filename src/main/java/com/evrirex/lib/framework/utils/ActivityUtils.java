/*
 * Tracks the app's activities through lifecycle callbacks set up by register. Each created
 * activity is kept as a weak reference in order of creation until it is destroyed, and runActivity
 * follows the resumed one. getTopActivity walks the list from its newest end. The list is guarded
 * by the class lock, which the callbacks and both synchronized methods share.
 */
package com.evrirex.lib.framework.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's activities: {@link #runActivity} is the one in front, {@link #getTopActivity()}
 * the last one started that is still alive.
 */
public class ActivityUtils {

    /**
     * The resumed activity, null while none is.
     */
    public static Activity runActivity;

    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();
    private static Application sApplication;

    /**
     * Starts following the application's activities.
     */
    public static synchronized void register(Application application) {
        // A repeated call with the same application does nothing, so the callbacks are registered
        // once per application.
        if (application == null || application == sApplication) {
            return;
        }
        sApplication = application;
        // Starting with a different application drops the references gathered before.
        sActivities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityUtils.class) {
                    sActivities.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                runActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only when the pausing activity is the one in front, so a pause that
                // arrives after another activity's resume does not wipe it.
                if (runActivity == activity) {
                    runActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityUtils.class) {
                    // Walks backwards so that removing by index skips nothing; it also drops
                    // references the collector has already cleared.
                    for (int i = sActivities.size() - 1; i >= 0; i--) {
                        Activity item = sActivities.get(i).get();
                        if (item == null || item == activity) {
                            sActivities.remove(i);
                        }
                    }
                }
                if (runActivity == activity) {
                    runActivity = null;
                }
            }
        });
    }

    public static synchronized Activity getTopActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i).get();
            // Finishing activities are passed over: with B finishing on top of A, A is returned.
            // If none qualifies, runActivity is the fallback, which may be null.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return runActivity;
    }
}
