package com.evrirex.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.evrirex.common.base.XrsCrashReport;

/**
 * Crash breadcrumbs about a page's window: at a lifecycle step, whether the page has its window and
 * whether the window is attached (has a token).
 */
public class ActivityWindow {

    public static void getMyActivityWindow(Activity activity, String method) {
        Window window = activity.getWindow();
        View decorView = window == null ? null : window.peekDecorView();
        XrsCrashReport.d(activity.getClass().getSimpleName(), method + ":window=" + (window != null)
                + ",decor=" + (decorView != null)
                + ",token=" + (decorView != null && decorView.getWindowToken() != null));
    }
}
