/*
 * Main-process background task that measures free space on the data partition in MiB and logs it.
 * It reports to UmsAgent when the value is under 500 or the check throws. Afterwards it always
 * hands the destroyed-activity list to XesLeakMemoryUtil.
 */
package com.evrirex.common.tasks;

import android.os.Environment;
import android.os.StatFs;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.XesLeakMemoryUtil;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.XesLog;

/**
 * 设备剩余内存检测
 */
public class InitRomCheckTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public void run() {
        //设备剩余空间检测
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Free bytes are converted to MiB by integer division, e.g. 131072 blocks × 4096 bytes
            // = 536870912 bytes → 512.
            long romSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 / 1024;
            XesLog.it(getClass().getSimpleName(), "available rom:" + romSpace);
            // Below 500 MiB is reported; 512 passes silently, 499 is reported.
            if (romSpace < 500) {
                UmsAgentManager.umsAgentDebug(mContext, "rom_space", "low_rom_space:" + romSpace);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentDebug(mContext, "rom_space", e.toString());
        }
        // Sits outside the try, so the leak list is set even when the StatFs check fails.
        XesLeakMemoryUtil.setLeakActivitiesList(BaseApplication.getInstance().getSingleActivityManager().getDestroyActivityList());
    }
}
