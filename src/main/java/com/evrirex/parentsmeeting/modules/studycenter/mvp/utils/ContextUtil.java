/*
 * Lazily caches the application Context from BaseApplication on first request, then returns that
 * same instance on every later call.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;

public class ContextUtil {

    private static Context context;

    public static Context getContext() {
        if (context == null) {
            context = BaseApplication.getContext();
        }
        return context;
    }
}
