/*
 * A browser screen whose teardown decides what happens to its process once no instance of this
 * class is left in the application's activity list. When none remain, it estimates the heap
 * headroom still available. With less than 100 MB it kills the current process; otherwise it only
 * asks for a garbage collection.
 */
package com.evrirex.parentsmeeting.module.browser.activity;

import android.app.Activity;
import android.os.Process;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.Loger;

import java.util.List;

/**
 * 其他进程的browserActivity
 */
public class OtherProcessBrowserActivity extends BrowserActivity {
    private static final String TAG = OtherProcessBrowserActivity.class.getSimpleName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        int size = 0;
        if (!XesEmptyUtils.isEmpty(listActivity)) {
            for (Activity activity : listActivity) {
                if (activity instanceof OtherProcessBrowserActivity) {
                    size++;
                }
            }
        }
        if (size < 1) {
            if (closeProgress()) {
                Process.killProcess(Process.myPid());
                Loger.d(TAG, "killProcess");
            } else {
                System.gc();
                Loger.d(TAG, "System.gc");
            }

        }
    }

    /**
     * Returns true when fewer than 100 MB can still be allocated. For example, a max of 256 MB,
     * 200 MB allocated and 30 MB free give 256 - 200 + 30 = 86, so the result is true.
     */
    private boolean closeProgress() {
        long maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        long totalMemory = Runtime.getRuntime().totalMemory() / (1024 * 1024);
        long freeMemory = Runtime.getRuntime().freeMemory() / (1024 * 1024);
        //最大分配内存 - 已分配内存 + 剩余内存
        long can_use = maxMemory - totalMemory + freeMemory;
        if (can_use < 100) {
            return true;
        }
        return false;
    }
}
