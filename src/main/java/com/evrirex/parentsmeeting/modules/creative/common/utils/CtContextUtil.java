/*
 * Caches the application context from BaseApplication on the first call; if that lookup gives
 * null, it is retried on the next call.
 */
package com.evrirex.parentsmeeting.modules.creative.common.utils;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;

public class CtContextUtil {
    private static Context context;

    public static Context getContext() {
        if(context == null){
            context = BaseApplication.getContext();
        }
        return context;
    }
}
