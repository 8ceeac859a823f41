package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.app.Activity;

import com.evrirex.lib.framework.utils.ActivityUtils;

/**
 * The app's activities, for the debug panel.
 */
public class ActivityStackHelper {

    private static final ActivityStackHelper INSTANCE = new ActivityStackHelper();

    public static ActivityStackHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the activity on top, or null
     */
    public Activity peek() {
        return ActivityUtils.getTopActivity();
    }
}
