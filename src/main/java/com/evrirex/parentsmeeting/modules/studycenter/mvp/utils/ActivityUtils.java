package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Checks whether a page may still be shown or started from: callbacks that arrive late use it
 * before they touch views or open activities.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * False for a null context and for an activity that is finishing or destroyed. A wrapper is
     * unwrapped to the activity it belongs to; a context without an activity (the application)
     * counts as active.
     */
    public static boolean isActiveted(Context context) {
        if (context == null) {
            return false;
        }
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
