/*
 * Caches the device year class in ShareDataManager, with -1 marking a value not yet cached. get
 * returns a cached value at once; otherwise it computes the value on a light thread-pool worker,
 * stores it and delivers it there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.os.SystemClock;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.memory.YearClass;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;

public class GetDeviceYearClass {
    private static final String PREF_NAME = "GET_DEVICE_YEAR_CLASS";

    public static void get(Context context, Callback callback) {
        // A null context returns without ever invoking the callback.
        if (context == null) {
            return;
        }
        int value = getFromMMKV();
        if (value == -1) {
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.uptimeMillis();
                    int value = YearClass.get(context);
                    XesLog.d("获取YearClass耗时:" + (SystemClock.uptimeMillis() - start));
                    putToMMKV(value);
                    if (callback != null) {
                        // The callback runs on the pool thread here but on the caller's thread
                        // when the value was cached, so UI work must be posted from the callback.
                        callback.value(value);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.value(value);
            }
        }
    }

    public static void putToMMKV(int value) {
        ShareDataManager.getInstance().put(PREF_NAME, value, 2);
    }

    public static int getFromMMKV() {
        return ShareDataManager.getInstance().getInt(PREF_NAME, -1, 2);
    }

    public interface Callback {
        void value(int value);
    }
}
