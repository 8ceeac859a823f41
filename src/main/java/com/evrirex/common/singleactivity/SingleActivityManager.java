/*
 * Tracks the process's activities through the activity lifecycle callbacks. It keeps counters for
 * created, started and total opened activities, the names of the last resumed and last stopped
 * activity, and a weak reference to the top activity. When the started count goes from 0 to 1, a
 * flag is set, and the next resume that is not LaunchActivity consumes it to notify observers and
 * refresh red points, the resident notification and the message switch. When the count drops back
 * to 0 on stop, observers are told the app is in the background. Both of these transitions clear
 * the app badge. fillRunningInfo copies the counters into a descriptor and passes them on to the
 * crash module.
 */
package com.evrirex.common.singleactivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.push.badge.HuWeiBadgeUtil;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.util.AppLifecycleObserver;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.monitor.entity.AppRunningEntity;
import com.evrirex.lib.monitor.xcrash.XCrashModule;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

@Deprecated
public class SingleActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = SingleActivityManager.class.getSimpleName();

    /**
     * the count of activity in a task.
     */
    private int appPageInTaskCount;
    /**
     * the count of activity that still alive in this process.
     */
    private int appPageCount;
    /**
     * the count of activity that open from start running.
     */
    private int appPageOpenTotalCount;
    /**
     * last open activity
     */
    private String lastActivityName;
    /**
     * previous activity
     */
    private String preActivityName;

    private final List<AppLifecycleObserver> appLifecycleObservers;
    /**
     * Weak references to destroyed activities, each registered with activityFinizeQueue; an entry
     * is dropped once the queue reports that its activity was collected.
     */
    private final LinkedList<WeakReference<Activity>> destoryActivityList;
    private final ReferenceQueue<Activity> activityFinizeQueue;

    private WeakReference<Activity> topActivityRef = null;

    /**
     * Set on the 0-to-1 start transition and cleared by the first qualifying resume after it.
     */
    private boolean pendingForeground = false;

    public static final String ACTION_RESULT = "com.evrirex.common.singleactivity.SingleActivityManager.ACTION_RESULT";
    public static final String IS_FOREGROUND = "isForeground";

    public static final String ACTION_FOR_ACTIVITY_STATE = "com.evrirex.common.singleactivity.SingleActivityManager.ACTION_FOR_ACTIVITY_STATE";
    public static final String KEY_PROCESS_ID = "key_process_id";
    public static final String KEY_ACTIVITY_NAME = "key_activity_name";
    public static final String KEY_ACTIVITY_STATE = "key_activity_state";
    public static final String KEY_ACTIVITY_COUNT = "key_activity_count";

    public SingleActivityManager(Application application) {
        destoryActivityList = new LinkedList<>();
        activityFinizeQueue = new ReferenceQueue<>();
        appLifecycleObservers = new ArrayList<>();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Balanced by the decrement in onActivityDestroyed, so this holds the number of activities
        // created and not yet destroyed.
        appPageInTaskCount++;
        // Set on create and again on resume. The weak reference lets the top activity be collected
        // after it is destroyed.
        topActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // appPageCount counts activities started and not yet stopped, while appPageOpenTotalCount
        // never decreases, so an activity restarted from the back stack is counted again.
        appPageCount++;
        appPageOpenTotalCount++;
        // Only the 0-to-1 transition arms the flag: if A is started (1), then B is started (2),
        // then A is stopped (1), it stays untouched, so moving between screens is not treated as a
        // return to the foreground.
        if (appPageCount == 1) {
            pendingForeground = true;
            ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Badge clearing runs on the IO pool, with the started activity as context.
                    HuWeiBadgeUtil.getInstance().setHwWeiBadgeNum(activity, 0);
                }
            });
            HuWeiBadgeUtil.getInstance().resetUserBadageNum();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            lastActivityName = activity.getClass().getName();
            topActivityRef = new WeakReference<>(activity);
            // Returning here leaves pendingForeground set, so when LaunchActivity comes first the
            // foreground work runs on the next activity's resume; it also skips the live
            // broadcast.
            if (TextUtils.equals("LaunchActivity", activity.getClass().getSimpleName())) {
                return;
            }
        }
        // 直播活动发送onResume标识符
        LiveActivityEventBR.onResume(activity);
        // Runs once per 0-to-1 start transition, on the first resume that is not LaunchActivity.
        if (pendingForeground) {
            pendingForeground = false;
            notifyAppInForeground();

            if (activity != null && TextUtils.equals("HomeV2Activity", activity.getClass().getSimpleName())) {
                int oldIndex = -1;
                try {
                    // Reads the private int field oldIndex by reflection. If the field is missing
                    // or unreadable, it stays -1 and the default request is used; only the value 3
                    // makes the request pass "1004".
                    Field field = activity.getClass().getDeclaredField("oldIndex");
                    field.setAccessible(true);
                    oldIndex = field.getInt(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (oldIndex == 3) {
                    DigitRedPointMsgManager.getInstance().updateRequest("1004");
                } else {
                    DigitRedPointMsgManager.getInstance().updateRequest();
                }
            } else {
                DigitRedPointMsgManager.getInstance().updateRequest();
            }

            // Refreshes the resident notification if it is already running, otherwise creates it.
            if (ResidentNotificationManager.getInstance().isRunning()) {
                ResidentNotificationManager.getInstance().updateResidentServer();
            } else {
                ResidentNotificationManager.getInstance().initResidentNotify();
            }

            AppBll.getInstance().updateMsgTurnSwitchByStart();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        appPageCount--;
        // Background is reported only when no started activity remains. During a screen switch the
        // count goes 1, 2, 1, so it never reaches 0.
        if (appPageCount == 0) {
            notifyAppInBackground();
            ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    HuWeiBadgeUtil.getInstance().setHwWeiBadgeNum(BaseApplication.getContext(), 0);
                }
            });
            HuWeiBadgeUtil.getInstance().resetUserBadageNum();
        }
        if (activity != null) {
            // The stopped activity becomes the previous name, so going from A to B gives
            // lastActivityName B (set on resume) and preActivityName A.
            preActivityName = activity.getClass().getName();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        appPageInTaskCount--;
        recordDestroyActivity(activity);
    }

    private void recordDestroyActivity(Activity activity) {
        // The loop drains every reference the collector has enqueued so far and removes it from
        // the list, leaving only destroyed activities that have not yet been collected. remove
        // matches by reference identity, because WeakReference does not override equals. Draining
        // happens only here, so collected entries stay in the list until the next destroy.
        destoryActivityList.add(new WeakReference<>(activity, activityFinizeQueue));
        try {
            for (; ; ) {
                WeakReference<Activity> wref = (WeakReference<Activity>) activityFinizeQueue.poll();
                if (wref == null) {
                    break;
                }
                destoryActivityList.remove(wref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<WeakReference<Activity>> getDestroyActivityList() {
        // Returns the backing list itself, which recordDestroyActivity keeps changing.
        return destoryActivityList;
    }

    public void fillRunningInfo(@Nonnull AppRunningDescEntity desc) {
        desc.setTopActivityName(lastActivityName);
        desc.setPreActivityName(preActivityName);
        desc.setActivityCountInTasks(appPageInTaskCount);
        desc.setActivityOpenCount(appPageOpenTotalCount);
        desc.setActivityAliveCount(appPageCount);
        // Pushes the same values on to the crash module as well.
        setRunningEntity(desc);
    }

    public static void setRunningEntity(AppRunningDescEntity desc) {
        AppRunningEntity entity = new AppRunningEntity();
        entity.setTopActivityName(desc.getTopActivityName());
        entity.setPreActivityName(desc.getPreActivityName());
        entity.setActivityCountInTasks(desc.getActivityCountInTasks());
        entity.setActivityOpenCount(desc.getActivityOpenCount());
        entity.setActivityAliveCount(desc.getActivityAliveCount());
        // fillRunningInfo does not set the running duration, so the value comes from whatever the
        // caller put on desc.
        entity.setRunningDuration(desc.getRunningDuration());
        XCrashModule.setRunningEntity(entity);
    }

    //================= 应用状态监听 START =================
    public void addAppLifecycleObserver(final AppLifecycleObserver observer) {
        // The add is deferred through AppMainHandler.post, so an observer registered just before a
        // transition may miss it; removal is deferred the same way.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                appLifecycleObservers.add(observer);
            }
        });
    }

    public void removeAppLifecycleObserver(final AppLifecycleObserver observer) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                appLifecycleObservers.remove(observer);
            }
        });
    }

    private void notifyAppInBackground() {
        // Null entries are skipped rather than removed.
        for (AppLifecycleObserver observer : appLifecycleObservers) {
            if (observer != null) {
                observer.onAppInBackground();
            }
        }
    }

    private void notifyAppInForeground() {
        for (AppLifecycleObserver observer : appLifecycleObservers) {
            if (observer != null) {
                observer.onAppInForeground();
            }
        }
    }
    //================= 应用状态监听 END =================

    public Activity getTopActivity() {
        // Returns null if no activity was ever created or resumed, or if the referent has been
        // collected. The reference is not cleared on destroy, so a destroyed activity can still be
        // returned until it is collected.
        Activity activity = null;
        if (topActivityRef != null) {
            activity = topActivityRef.get();
        }
        return activity;
    }

    /**
     * 针对直播业务的Activity进行特殊处理 发送标识符告知后台使用
     */
    private static class LiveActivityEventBR {
        public static void onResume(Activity activity) {
            if (activity != null) {
                String activityName = activity.getClass().getSimpleName();
                // Matches by substring of the simple name, so any class name containing one of
                // these fragments triggers the broadcast.
                if (activityName.contains("LiveActivity") || activityName.contains("LivePlaybackActivity") ||
                        activityName.contains("BigLiveVideoActivity") || activityName.contains("AuditLiveActivity")) {
                    sendActivityStateBR(activity, "onResume");
                }
            }
        }

        private static void sendActivityStateBR(Activity activity, String state) {
            Intent intent = new Intent();
            //设置Action属性
            intent.setAction(ACTION_FOR_ACTIVITY_STATE);
            // The receiver gets this process id, the activity's simple name and the state string,
            // which is always "onResume" in the shown callers.
            intent.putExtra(KEY_PROCESS_ID, android.os.Process.myPid());
            intent.putExtra(KEY_ACTIVITY_NAME, activity.getClass().getSimpleName());
            intent.putExtra(KEY_ACTIVITY_STATE, state);
            activity.sendBroadcast(intent);
        }
    }
}
