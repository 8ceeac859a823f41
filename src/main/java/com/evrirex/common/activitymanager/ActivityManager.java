/*
 * Tracks the app's activities through a lifecycle callback that init registers. It keeps a list of
 * weak references in creation order, whose last live entry getTopActivity treats as the top. It
 * also counts started-but-not-stopped activities; when that count leaves zero or returns to it, a
 * foreground flag flips and every registered listener is told. The single eager instance holds all
 * this state, and nothing is tracked until init has run.
 */
package com.evrirex.common.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityManager {
    /**
     * Weak references keep this list from holding activities in memory after they are gone.
     */
    private ArrayList<WeakReference<Activity>> mActivityRefs;
    private static ActivityManager single = new ActivityManager();
    private ArrayList<ActivityFrontBackCallback> mFrontBackCallbacks;
    /**
     * Example: A starts (1, becomes front, listeners told). A opens B: B starts (2), A stops (1),
     * no change. Home is pressed: B stops (0), front turns false, listeners told.
     */
    private int mActivityStartCount;
    private boolean front;

    public static ActivityManager getInstance() {
        return single;
    }

    private ActivityManager() {
        mActivityRefs = new ArrayList<WeakReference<Activity>>();
        mFrontBackCallbacks = new ArrayList<ActivityFrontBackCallback>();
        mActivityStartCount = 0;
        front = false;
    }

    /**
     * Call this once. Each call registers another callback, so every start and stop would then be
     * counted more than once.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new InnerActivityLifecycleCallback());
    }

    public void registerAppFrontCallback(ActivityFrontBackCallback callback) {
        mFrontBackCallbacks.add(callback);
    }

    public void unRegisterAppFrontCallback(ActivityFrontBackCallback callback) {
        mFrontBackCallbacks.remove(callback);
    }

    /**
     * Iterates the live list, so a callback must not register or unregister listeners from inside
     * onChange.
     */
    private void onFrontBackChange(boolean front) {
        for (ActivityFrontBackCallback callback : mFrontBackCallbacks) {
            callback.onChange(front);
        }
    }

    class InnerActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityRefs.add(new WeakReference<Activity>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityStartCount++;
            // The front check means listeners hear only the transition into the foreground, not
            // every start.
            if (!front && mActivityStartCount > 0) {
                front = true;
                onFrontBackChange(front);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityStartCount--;
            // Uses <= 0 so that a count driven below zero still settles the flag to background.
            if (mActivityStartCount <= 0 && front) {
                front = false;
                onFrontBackChange(front);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the first entry whose referent is this activity and breaks at once, so the
            // for-each never continues over the modified list.
            for (WeakReference<Activity> weakReference : mActivityRefs) {
                if (weakReference == null) {
                    continue;
                }
                Activity activityReference = weakReference.get();
                if (activityReference == activity) {
                    mActivityRefs.remove(weakReference);
                    break;
                }
            }
        }
    }

    public interface ActivityFrontBackCallback {
        void onChange(boolean front);
    }

    /**
     * With isAvalid false, returns the last entry's referent, which may be null once collected.
     * With isAvalid true, entries that are cleared, finishing, or destroyed (API 17+) are dropped
     * from the list until a usable activity or an empty list remains.
     */
    public Activity getTopActivity(boolean isAvalid) {
        if (mActivityRefs.size() <= 0) {
            return null;
        }
        WeakReference<Activity> reference = mActivityRefs.get(mActivityRefs.size() - 1);
        if (null == reference) {
            return null;
        }
        Activity topActivity = reference.get();

        if (isAvalid) {
            if (null == topActivity
                    || topActivity.isFinishing()
                    || ((Build.VERSION.SDK_INT >= 17) && topActivity.isDestroyed())
                    ) {
                // The list shrinks by one on each recursion, so the depth is at most its size.
                mActivityRefs.remove(reference);
                return getTopActivity(isAvalid);
            }
        }
        return topActivity;
    }

    public boolean isFront() {
        return front;
    }
}
