package com.evrirex.lib.frameutils.view;

import android.app.Activity;

import com.evrirex.lib.framework.utils.ActivityUtils;

public class XesActivityUtils {

    /**
     * @return the activity in front, or the last one started that is still alive
     */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
