/*
 * Sets up pad screen adaptation in the main process and in any process whose name contains
 * "browser" or "live", then starts eye protection in every process that runs the task. It waits
 * for InitUserInfoTask and runs on the main thread.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.EyeProtect;
import com.evrirex.common.pad.PadAdaptionInit;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/*
 * <pre>
 * desc    : 护眼初始化任务
 * note    : 屏幕适配带来的处理与护眼处理
 * </pre>
 */

public class InitEyeProtectTask extends Task {

    @Override
    public void run() {
        String processName = Utils.getCurProcessName(mContext);
        // A null process name makes both flags false and leaves the decision to the main-process
        // check; e.g. a name ending in ":live" passes through isLiveProcess.
        boolean isMulePro = processName != null && processName.contains("browser");
        boolean isLiveProcess = processName != null && processName.contains("live");
        if (Utils.isMainProcess(mContext) || isMulePro || isLiveProcess) {
            //屏幕适配
            new PadAdaptionInit().initConfig(mContext);
        }
        //护眼初始化（每个进程都初始化）
        EyeProtect.getInstance().init(mContext);

    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitUserInfoTask.class);
        return tasks;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
