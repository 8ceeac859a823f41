/*
 * In processes other than the main one, reads a stored X5 loading error count and reports it as a
 * debug event. It initialises the X5 web environment only while that count is below 5. The main
 * process does nothing here. It depends on InitXrsRouterTask and InitMMkvTask.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.util.XrsBroswer;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InitX5WebViewTask extends Task {
    /**
     * Key used to read the error count from UmsAgentTrayPreference; this task only reads it.
     */
    public static String XES_LOADING_X5_ERROR_COUNT = "xes_loading_x5_error_count";

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> task = new ArrayList<>();
        task.add(InitXrsRouterTask.class);
        task.add(InitMMkvTask.class);
        return task;
    }

    @Override
    public void run() {
        if (!mIsMainProcess) {
            int errorCount = UmsAgentTrayPreference.getInstance().getInt(XES_LOADING_X5_ERROR_COUNT, 0);
            UmsAgentManager.umsAgentDebug(mContext, XES_LOADING_X5_ERROR_COUNT, errorCount + "");
            // A missing count reads as 0; for example, 4 still initialises, while 5 or more skips
            // X5 setup.
            if (errorCount < 5) {
                // 腾讯webview 初始化
                XrsBroswer.initX5Environment(mContext, Utils.getCurProcessName(mContext));
            }
        }
    }
}
