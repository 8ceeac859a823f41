package com.evrirex.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.evrirex.common.base.XrsCrashReport;

/**
 * Crash breadcrumb of the view root a page's window got once it first had the focus (the view
 * root is the parent of the decor view), so a crash in the window machinery can be tied to the page.
 */
public class HookViewRootImpl {

    public static void hookViewRootImpl(Activity activity) {
        View decorView = activity.getWindow().peekDecorView();
        ViewParent viewRoot = decorView == null ? null : decorView.getParent();
        XrsCrashReport.d(activity.getClass().getSimpleName(), "viewRoot="
                + (viewRoot == null ? "null" : viewRoot.getClass().getName() + "@" + Integer.toHexString(viewRoot.hashCode())));
    }
}
