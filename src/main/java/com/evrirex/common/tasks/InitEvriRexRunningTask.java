/*
 * Sets up activity tracking, the shared running environment and the privacy flag that later
 * startup tasks read, on the main thread of every process once InitMMkvTask has run. It registers
 * a listener that reports each foreground or background switch with the process name. It then
 * initialises EvriRexRunningEnvironment and stores an "appUID" task parameter. Finally it derives
 * AppConfig.privacyOk from shared data and switches HTTP logging in AppMonitor and UnifyLog to
 * match that flag.
 */
package com.evrirex.common.tasks;

import android.app.Application;

import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InitEvriRexRunningTask extends Task {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> task = new ArrayList<>();
        // InitMMkvTask must complete before run, which reads several values through
        // ShareDataManager.
        task.add(InitMMkvTask.class);
        return task;
    }

    @Override
    public void run() {
        Application application = (Application) mContext;
        // 注册Activity
        ActivityManager.getInstance().init(application);
        //注册App前后台切换监听
        final ActivityManager.ActivityFrontBackCallback appFrontCallback = new ActivityManager.ActivityFrontBackCallback() {
            @Override
            public void onChange(boolean front) {
                if (front) {
                    UmsAgentManager.umsAgentDebug(mContext, "appFrontCallback", Utils.getCurProcessName(mContext) + "进程：app切换到前台");
                } else {
                    UmsAgentManager.umsAgentDebug(mContext, "appFrontCallback", Utils.getCurProcessName(mContext) + "进程 ：app切换到后台");
                }
            }
        };
        ActivityManager.getInstance().registerAppFrontCallback(appFrontCallback);
        // Sets the app context that dependent tasks read via
        // EvriRexRunningEnvironment.sAppContext.
        EvriRexRunningEnvironment.init(ContextManager.getApplication(), AppConfig.DEBUG);
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        // The random UUID is only the default argument to getString, so any stored value takes
        // precedence; InitUnifylogTask later reads this parameter through getParams("appUID") when
        // it starts UmsAgent.
        setParams("appUID", shareDataManager.getString("app_device_id_uuid_process", UUID.randomUUID().toString(), 2));
        // Privacy counts as confirmed only when the stored int is exactly 2; a missing entry
        // yields the default 0, so privacyOk starts false.
        boolean hasConfirmedPrivacy = shareDataManager.getInt("xes_app_privacy_look_up", 0, 2) == 2;
        AppConfig.privacyOk = hasConfirmedPrivacy;
        if (AppConfig.privacyOk) {
            AppConfig.privacyOk = true;
        }
        // Both HTTP log switches copy privacyOk, so they stay off until the stored privacy value
        // is 2.
        AppMonitor.getInstance().setXLogHttpLogOpen(AppConfig.privacyOk);
        UnifyLog.setOpenHttp(AppConfig.privacyOk);
    }
}
