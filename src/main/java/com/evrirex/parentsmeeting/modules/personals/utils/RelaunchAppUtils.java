package com.evrirex.parentsmeeting.modules.personals.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Restarts the app from its launcher screen, e.g. after a setting that only applies to newly
 * created screens (the screen orientation mode) was changed.
 */
public class RelaunchAppUtils {

    private RelaunchAppUtils() {
    }

    /**
     * Clears the task and starts the launcher activity again; the calling screen is finished.
     */
    public static void relaunchApp(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
