/*
 * Collects per-module app-open configuration objects in a shared static list and runs each one's
 * init during launch. The task is scheduled after the running-state and device-info tasks and may
 * run in any process. In the main process it loads one config class by reflection. In a process
 * whose name contains "livevideo" it loads a different one. Either way the instance is added to
 * the list, and then the whole list is initialized. Because the list is public and static, entries
 * added elsewhere through addBusiInitInterface before run are initialized in the same pass.
 */
package com.evrirex.parentsmeeting.LaunchTasks;

import android.text.TextUtils;

import com.evrirex.common.base.AppUpBusiConfigInterface;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.tasks.InitDeviceinfoTask;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 将每次打开app业务的请求统一到一个task
 */
public class InitAppOpenBusiTask extends Task {

    //统一管理每个app每日打开业务接口配置类
    public static List<AppUpBusiConfigInterface> appUpbusiConfigs = new ArrayList<>();

    @Override
    public boolean onlyInMainProcess() {
        // Returning false lets this task run in every process, which the process-name branches in
        // run depend on.
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitEvriRexRunningTask.class);
        tasks.add(InitDeviceinfoTask.class);
        return tasks;
    }

    @Override
    public void run() {

        String processName = Utils.getCurProcessName(mContext);
        if (mIsMainProcess) {
            try {
                // If the class cannot be found or instantiated, the exception is printed, nothing
                // is added, and run still goes on to appOpenBusiInit.
                Class xesLiveHapp = Class.forName("com.evrirex.base.live.framework.liveLog.LiveApmLogAppUpConfig");
                AppUpBusiConfigInterface apmLive = (AppUpBusiConfigInterface) xesLiveHapp.newInstance();
                addBusiInitInterface(apmLive);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(processName) && processName.contains("livevideo")) {
            // 大班直播所在进程
            try {
                Class liveHapp = Class.forName("com.evrirex.parentsmeeting.modules.livevideo.liveLog.LiveApmLogAppUpConfig");
                AppUpBusiConfigInterface apmLiveHidecam = (AppUpBusiConfigInterface) liveHapp.newInstance();
                addBusiInitInterface(apmLiveHidecam);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        appOpenBusiInit();
    }

    /**
     * app每日打开初始化各个单独模块配置类
     */
    public static void addBusiInitInterface(AppUpBusiConfigInterface init) {
        // Recreates the list if it was set to null. There is no duplicate check, so a config added
        // twice is initialized twice.
        if (appUpbusiConfigs == null) {
            appUpbusiConfigs = new ArrayList<>();
        }
        appUpbusiConfigs.add(init);
    }

    /**
     * 初始化各个模块独立init
     */
    public void appOpenBusiInit() {
        // The index loop rereads size on each pass, so configs appended during an init call are
        // also visited.
        for (int i = 0; i < appUpbusiConfigs.size(); i++) {
            // A config whose getConfig returns null is skipped without calling init.
            if (appUpbusiConfigs.get(i).getConfig() == null) {
                continue;
            }
            // Each init is isolated. A failure is logged and reported through XrsCrashReport, and
            // the remaining configs still run.
            try {
                appUpbusiConfigs.get(i).init();
            } catch (Exception e) {
                LoggerFactory.getLogger("InitAppOpenBusiTask").e("appOpenBusiInit", e);
                XrsCrashReport.postCatchedException(e);
            }
        }
    }
}
