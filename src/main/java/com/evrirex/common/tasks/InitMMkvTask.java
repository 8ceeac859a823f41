/*
 * Initializes MMKV through MmkvManager on the main thread, with mContext cast to Application; the
 * task also reports needRunAsSoon as true and no main-process restriction.
 */
package com.evrirex.common.tasks;

import android.app.Application;

import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.framework.launchTask.task.Task;

/*
 * <pre>
 * desc    : MMKV初始化
 * </pre>
 */

public class InitMMkvTask extends Task {
    @Override
    public void run() {
        try {
            // Catches Throwable, so Errors as well as exceptions, a failed Application cast
            // included, are only printed and startup continues.
            MmkvManager.initMMKV((Application) mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }


}
