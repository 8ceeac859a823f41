/*
 * Detects when the app has gone to the background across its processes and reports it to a
 * BackListener. The main process, whose name equals the package name, tracks activities directly.
 * Other processes broadcast each lifecycle event with the action string, class simple name and
 * hash code, and a receiver registered only in the main process applies these to the same
 * tracking. When a reported stop leaves the activitys list empty, a 3-second delayed runnable sets
 * isBack and calls onBack(true). A create or start cancels the timer and, if isBack was set,
 * clears it and calls onBack(false).
 */
package com.evrirex.common.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;

public class FloatActivityLifecycle {
    private Logger logger = LoggerFactory.getLogger("FloatActivityLifecycle");
    private Application.ActivityLifecycleCallbacks callbacks;
    private BroadcastReceiver bootBroadcastReceiver;
    private Application application;
    /**
     * Shared by the broadcast sender and the main-process receiver; both sides must use the same
     * value.
     */
    private String action = "com.evrirex.common.base.FloatActivityLifecycle";
    /**
     * Raised in onStart and lowered in onStop and on main-process destroy; it is only logged, and
     * the background decision uses activitys.
     */
    private int countActivity = 0;
    /**
     * Bound to the main looper, so the delayed runnable and its listener call run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment the timer fires until the next create or start while a listener is set.
     */
    private boolean isBack = false;
    /**
     * Hash codes as strings. ArrayList.remove(Object) drops one occurrence, so an entry added
     * twice needs two removals to leave.
     */
    private ArrayList<String> activitys = new ArrayList<>();
    private BackListener backListener;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isBack = true;
            if (backListener != null) {
                backListener.onBack(true);
            }
        }
    };

    /**
     * Registration happens immediately; processName decides whether this instance tracks
     * activities or only broadcasts.
     */
    public FloatActivityLifecycle(Application application, String processName) {
        logger.setLogMethod(false);
        this.application = application;
        start(processName);
    }

    public void start(String processName) {
        final boolean isMain = application.getPackageName().equals(processName);
        logger.d("CrashActivityLifecycle:isMain=" + isMain);
        callbacks = new Application.ActivityLifecycleCallbacks() {

            // Last activity resumed in this process; it decides whether a stop is reported.
            Activity resumedActivity;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logger.d("onActivityCreated:activity=" + activity);
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityCreated");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    // Main-process activities are tracked by hash code string from creation or start
                    // until they stop, while remote ones are added when their start broadcast arrives.
                    activitys.add(activity.hashCode() + "");
                    onCreate();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logger.d("onActivityStarted:activity=" + activity);
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityStarted");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    // onActivityCreated already added main-process activities, so this check
                    // avoids a second entry.
                    if (!activitys.contains(activity.hashCode() + "")) {
                        activitys.add(activity.hashCode() + "");
                    }
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                this.resumedActivity = activity;
                logger.d("onActivityResumed:activity=" + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logger.d("onActivityPaused:activity=" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // If A is resumed and then B, a later stop of A is not reported because
                // resumedActivity is B; the removal from activitys above still happens regardless.
                boolean post = false;
                if (isMain) {
                    activitys.remove(activity.hashCode() + "");
                }
                if (resumedActivity == null || resumedActivity == activity) {
                    post = true;
                }
                logger.d("onActivityStopped:activity=" + activity + ",post=" + post);
                if (post) {
                    if (!isMain) {
                        Intent intent = new Intent(action);
                        intent.putExtra("method", "onActivityStopped");
                        intent.putExtra("class", "" + activity.getClass().getSimpleName());
                        intent.putExtra("hashCode", activity.hashCode());
                        application.sendBroadcast(intent);
                    } else {
                        onStop();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // In the main process the count drops only for activities still recorded.
                // This decrement does not go through onStop, so no timer is armed.
                boolean c = activitys.contains(activity.hashCode() + "");
                logger.d("onActivityDestroyed:activity=" + activity + ",c=" + c);
                // Clearing the reference means the next stop in this process is always reported.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityDestroyed");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else if (c) {
                    countActivity--;
                    activitys.remove(activity.hashCode() + "");
                }
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        if (isMain) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            bootBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing hashCode extra reads as 0.
                    String method = intent.getStringExtra("method");
                    String className = intent.getStringExtra("class");
                    int hashCode = intent.getIntExtra("hashCode", 0);
                    logger.d("onReceive:method=" + method + ",className=" + className);
                    // A remote create only cancels the timer; remote activities enter the list
                    // when their start arrives, and this branch adds them without checking for
                    // duplicates.
                    if ("onActivityCreated".equals(method)) {
                        onCreate();
                    } else if ("onActivityStarted".equals(method)) {
                        activitys.add(hashCode + "");
                        onStart();
                    } else if ("onActivityStopped".equals(method)) {
                        activitys.remove(hashCode + "");
                        onStop();
                    } else if ("onActivityDestroyed".equals(method)) {
                        // A remote destroy shrinks the list but neither changes the count nor arms
                        // the timer.
                        activitys.remove(hashCode + "");
                    }
                }
            };
            application.registerReceiver(bootBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Unregisters both hooks and nulls them, so a repeated call does nothing.
     */
    public void stop() {
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        if (bootBroadcastReceiver != null) {
            application.unregisterReceiver(bootBroadcastReceiver);
            bootBroadcastReceiver = null;
        }
    }

    /**
     * Leaves the background state without touching the count.
     */
    private void onCreate() {
        handler.removeCallbacks(runnable);
        if (isBack && backListener != null) {
            isBack = false;
            backListener.onBack(false);
        }
    }

    private void onStart() {
        countActivity++;
        logger.d("onStart:countActivity=" + countActivity + ",activitys=" + activitys.size());
        handler.removeCallbacks(runnable);
        if (isBack && backListener != null) {
            isBack = false;
            backListener.onBack(false);
        }
    }

    private void onStop() {
        countActivity--;
        logger.d("onStop:countActivity=" + countActivity + ",activitys=" + activitys.size());
        // The timer is armed only when no tracked activity remains, not when
        // countActivity reaches zero.
        if (activitys.isEmpty()) {
            // Example: a main-process activity stops and the list empties, so the timer is posted;
            // if a remote activity's start broadcast arrives within 3 s, onStart cancels it and
            // onBack(true) is never sent.
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * With no listener, the runnable still sets isBack, and onCreate and onStart leave it set
     * because they check for a listener first.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }


    /**
     * Receives true once the app has been in the background for 3 s, and false when an activity
     * returns after that.
     */
    public interface BackListener {
        void onBack(boolean isBack);
    }
}
