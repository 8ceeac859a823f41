/*
 * setLeakActivitiesList stores a list of weak references to activities. freeLeakActivities walks
 * that list while locked on the list itself. Each activity still reachable and destroyed has its
 * view tree stripped of backgrounds and images, and its view groups are emptied.
 */
package com.evrirex.lib.frameutils.os;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Frees what destroyed activities still hold when they cannot be collected (they leaked): their
 * views and pictures are dropped.
 */
public class XesLeakMemoryUtil {

    private static List<WeakReference<Activity>> sLeakActivities;

    /**
     * @param list the activities that were destroyed
     */
    public static void setLeakActivitiesList(List<WeakReference<Activity>> list) {
        sLeakActivities = list;
    }

    public static void freeLeakActivities() {
        List<WeakReference<Activity>> list = sLeakActivities;
        if (list == null) {
            return;
        }
        synchronized (list) {
            for (WeakReference<Activity> reference : list) {
                Activity activity = reference == null ? null : reference.get();
                // Skips references already cleared, activities not yet destroyed and activities
                // without a window.
                if (activity == null || !activity.isDestroyed() || activity.getWindow() == null) {
                    continue;
                }
                // peekDecorView does not create a decor view, so an activity that never had one is
                // skipped.
                View content = activity.getWindow().peekDecorView();
                if (content != null) {
                    release(content);
                }
            }
        }
    }

    private static void release(View view) {
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // AdapterView is not descended into because its removeAllViews throws
        // UnsupportedOperationException; its own background is still cleared.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
            // The children are released first, so the whole subtree is stripped before it is
            // detached.
            group.removeAllViews();
        }
    }
}
