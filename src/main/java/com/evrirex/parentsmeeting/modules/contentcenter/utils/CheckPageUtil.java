/*
 * Checks whether one specific Activity, and optionally one Fragment inside it, is currently
 * visible to the user. The constructor resolves the targets once by matching class simple names.
 * The query methods then read lifecycle and power state each time they are called. If the
 * context's Activity does not match activityName, both targets stay null and the activity,
 * fragment and page checks all return false.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CheckPageUtil {

    private FragmentActivity targetActivity;
    private Fragment targetFragment;
    PowerManager powerManager;

    /**
     * @param context         为了防御，这里还是使用Context
     * @param activityName    目标Activity的SimpleName
     * @param fragmentTagName 目标Fragment的SimpleName，如果不加，传null即可
     */
    public CheckPageUtil(Context context, String activityName, String fragmentTagName) {
        FragmentActivity activity = null;
        // Only the context itself, or the base of one ContextWrapper layer, is examined; deeper
        // wrapping is not unwrapped.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity)context;
        } else if (context instanceof ContextWrapper
                && ((ContextWrapper)context).getBaseContext() instanceof FragmentActivity) {
            activity = (FragmentActivity)((ContextWrapper)context).getBaseContext();
        }
        if (activity != null && Objects.equals(activity.getClass().getSimpleName(), activityName)) {
            targetActivity = activity;
        }
        powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Only the top-level fragments present at construction are searched, and the first one
        // whose simple name matches wins. An unmatched name leaves targetFragment null.
        if (targetActivity != null && !TextUtils.isEmpty(fragmentTagName) && targetActivity.getSupportFragmentManager() != null) {
            List<Fragment> fragments = targetActivity.getSupportFragmentManager().getFragments();
            if (XesEmptyUtils.isNotEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && Objects.equals(fragment.getClass().getSimpleName(), fragmentTagName)) {
                        targetFragment = fragment;
                        break;
                    }
                }
            }

        }
    }

    /**
     * 当前Activity是否在用户可见的生命周期之内
     */
    public boolean isActivityVisible() {
        if (targetActivity != null) {
            return targetActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        } else {
            return false;
        }
    }

    /**
     * 当前Fragment是否在用户可见范围之内
     */
    public boolean isFragmentVisible() {
        if (targetFragment != null) {
            return targetFragment.getUserVisibleHint() && targetFragment.isResumed();
        } else {
            return false;
        }
    }

    /**
     * 屏幕是否解锁
     */
    public boolean isScreenUnlocked() {
        try {
            // Reports PowerManager.isInteractive; any exception is sent to the crash report and
            // treated as false.
            return (powerManager != null && powerManager.isInteractive());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return false;

    }

    /**
     * 当前目标页面是否是 屏幕解锁 && Activity可见 && (存在Fragment时Fragment可见)
     */
    public boolean isCurrentPageVisible() {
        boolean activityVisible = isActivityVisible() && isScreenUnlocked();
        // When no fragment was matched, including when the given name was not found, only the
        // activity and power checks decide the result.
        if (targetFragment != null) {
            return activityVisible && isFragmentVisible();
        } else {
            return activityVisible;
        }
    }


}
