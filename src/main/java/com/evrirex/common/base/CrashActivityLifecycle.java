/*
 * Tracks activity lifecycle events in every process of the app, so that the main process can keep
 * counts of started activities and a listener can learn when the app goes to or returns from the
 * background. Each process registers the same callbacks. A non-main process sends created,
 * started, stopped and destroyed events as broadcasts with the action string. The main process
 * handles its own events directly and also receives the broadcast ones. The started counter used
 * for background detection is kept separately in each process. start runs from the constructor,
 * and stop undoes both registrations.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CrashActivityLifecycle {
    private Logger logger = LoggerFactory.getLogger("CrashActivityLifecycle");
    private Application application;
    private String action = "com.evrirex.common.base.ActivityLifecycle";
    private BroadcastReceiver bootBroadcastReceiver;
    private Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Main-process counter: onStart raises it, and onStop lowers it, as does the destroy of an
     * activity whose hash is in activitys.
     */
    private int countActivity = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of this process's activities between started and stopped. The step from 0 to 1
     * schedules the foreground callback, and the step from 1 to 0 fires the background one.
     */
    private int activityAount = 0;
    private BackListener backListener;

    /**
     * Hash codes, as strings, of activities the main process is tracking. These are its own
     * activities, added on create, and other processes' activities, added on a forwarded start.
     * ArrayList.remove drops only the first equal entry.
     */
    private ArrayList<String> activitys = new ArrayList<String>();

    public CrashActivityLifecycle(Application application, String processName) {
        logger.setLogMethod(false);
        this.application = application;
        start(processName);
    }

    /**
     * Posted 3000 ms after the first activity of this process starts. It reports foreground unless
     * a stop brings the count back to zero first and removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (backListener != null) {
                backListener.onBack(false);
            }
        }
    };

    public void start(String processName) {
        // A process is main only when its name equals the package name. That decides whether each
        // event is handled here or broadcast to the main process.
        final boolean isMain = application.getPackageName().equals(processName);
        logger.d("CrashActivityLifecycle:isMain=" + isMain);
        callbacks = new Application.ActivityLifecycleCallbacks() {
            // The last activity resumed in this process, cleared when it is destroyed. It decides
            // whether a stop is forwarded or counted.
            Activity resumedActivity;
            boolean first = true;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Only the first activity created in the process is recorded as crash-report user
                // data, along with whether it had no saved state.
                if (first) {
                    first = false;
                    CrashReport.putUserData(ContextManager.getApplication(), "firstac", "" + activity);
                    CrashReport.putUserData(ContextManager.getApplication(), "firstsa", "" + (bundle == null));
                }

                logger.d("onActivityCreated:activity=" + activity);
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityCreated");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    activitys.add("" + activity.hashCode());
                    onCreate();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logger.d("onActivityStarted:activity=" + activity);

                // Example: the first activity starting moves the count from 0 to 1 and posts the
                // delayed foreground callback. A second one starting over it moves the count from
                // 1 to 2 and posts nothing.
                if (activityAount == 0) {
                    handler.postDelayed(runnable, 3000);
                }
                activityAount++;
                if (!isMain) {
                    try {
                        Intent intent = new Intent(action);
                        intent.putExtra("method", "onActivityStarted");
                        intent.putExtra("class", "" + activity.getClass().getSimpleName());
                        intent.putExtra("hashCode", activity.hashCode());
                        application.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                logger.d("onActivityResumed:activity=" + activity);
            }


            @Override
            public void onActivityPaused(Activity activity) {
                logger.d("onActivityPaused:activity=" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityAount--;
                // When the last started activity stops, the pending foreground callback is
                // removed. A visit shorter than 3 s therefore yields only onBack(true).
                if (activityAount == 0) {
                    handler.removeCallbacks(runnable);
                    if (backListener != null) {
                        backListener.onBack(true);
                    }
                }
                // A stop is passed on only when nothing is resumed or the stopped activity is the
                // resumed one. Example: A opens B, B resumes before A stops, so A's stop is
                // skipped.
                boolean post = resumedActivity == null || resumedActivity == activity;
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
            public void onActivitySaveInstanceState(Activity activity, final Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(final Activity activity) {
                // Checked first, so that the main process lowers countActivity only for activities
                // it added on create.
                boolean c = activitys.contains("" + activity.hashCode());
                logger.d("onActivityDestroyed:activity=" + activity + ",c=" + c);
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
                    activitys.remove("" + activity.hashCode());
                }
                // Runs in every process, main or not.
                unregisterActivity(activity);
            }

            /**
             * 取消注册防止出现内存优化
             *
             * @param activity
             */
            void unregisterActivity(final Activity activity) {
                if (EventBus.getDefault().isRegistered(activity)) {
                    // The unregister is posted to the main handler, and the registration is
                    // checked again inside the task because it can change before the task runs.
                    // UmsAgentUtil is unregistered only when EventBus still held the activity.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean isRegistered = EventBus.getDefault().isRegistered(activity);
                            if (isRegistered) {
                                EventBus.getDefault().unregister(activity);
                                UmsAgentUtil.unregisterActivity(activity);
                            }
                            logger.d("onActivityDestroyed:activity2=" + activity + ",isRegistered=" + isRegistered);
                        }
                    });
                }
            }

        };
        // The callbacks are registered in every process, and the receiver below only in the main
        // process.
        application.registerActivityLifecycleCallbacks(callbacks);
        if (isMain) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);

            bootBroadcastReceiver = new BroadcastReceiver() {

                @Override

                public void onReceive(Context context, Intent intent) {
                    String method = intent.getStringExtra("method");
                    final String className = intent.getStringExtra("class");
                    // The hash code falls back to 0 when the extra is missing.
                    int code = intent.getIntExtra("hashCode", 0);
                    logger.d("onReceive:method=" + method + ",className=" + className);
                    if ("onActivityCreated".equals(method)) {
                        onCreate();
                    } else if ("onActivityStarted".equals(method)) {
                        // Forwarded activities are added to activitys on start, not on create as
                        // local ones are. They are removed on stop or destroy.
                        activitys.add("" + code);
                        onStart();
                    } else if ("onActivityStopped".equals(method)) {
                        activitys.remove("" + code);
                        onStop();
                    } else if ("onActivityDestroyed".equals(method)) {
                        activitys.remove("" + code);
                    }
                }
            };
            application.registerReceiver(bootBroadcastReceiver, filter);
        }
    }

    public void stop() {
        // Both fields are set to null, so a second call skips both unregister calls.
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        if (bootBroadcastReceiver != null) {
            application.unregisterReceiver(bootBroadcastReceiver);
            bootBroadcastReceiver = null;
        }
    }

    private void onStart() {
        countActivity++;
        logger.d("onStart:countActivity=" + countActivity + ",activitys=" + activitys.size());
    }

    private void onStop() {
        countActivity--;
        logger.d("onStop:countActivity=" + countActivity + ",activitys=" + activitys.size());

    }


    private void onCreate() {

    }

    /**
     * inBackground is true when the last started activity of the process stops. It is false 3 s
     * after the first one starts, if that one has not stopped by then.
     */
    public interface BackListener {
        void onBack(boolean inBackground);
    }

    /**
     * Only one listener is held: a new call replaces it, and null turns notifications off.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }
}
