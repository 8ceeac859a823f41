/*
 * A launch task that runs off the main thread and brackets its work with two LaunchTimer records.
 * The work starts third-party services, requests the browse, app and demotion configs, then
 * migrates the old privacy status.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserPrivacyBll;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.launchTask.task.Task;

public class HomeDelayTask extends Task {
    @Override
    public void run() {
        LaunchTimer.endRecord("HomeDelayTask: start");
        AppBll.initThirdService();
        PzcenterBll.getInstance().getBrowseConfig();
        PzcenterBll.getInstance().getAppConfig();
        PzcenterBll.getInstance().getDemotionConfig();
        new UserPrivacyBll(mContext).migrateOldStatus();
        LaunchTimer.endRecord("HomeDelayTask: end");
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
