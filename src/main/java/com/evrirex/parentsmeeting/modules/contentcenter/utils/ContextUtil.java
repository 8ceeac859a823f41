/*
 * Lazily caches the application context from BaseApplication; while that returns null, each call
 * asks again.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;

public class ContextUtil {

    private static Context context;

    public static Context getContext(){
        if (context == null) {
            context = BaseApplication.getContext();
        }
        return context;
    }
}
