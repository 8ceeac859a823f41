/*
 * A launch task that fills AppBll's app info from the ShareDataManager store once its one
 * prerequisite task is done, and that may run in any process of the app.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates AppBll and reads the app's running state (device id, settings) from the store.
 */
public class InitAppBllTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        // A fresh list is built on each call, naming InitEvriRexRunningTask as the only task this
        // one depends on.
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitEvriRexRunningTask.class);
        return tasks;
    }

    @Override
    public void run() {
        AppBll.getInstance().initAppInfoEntity(ShareDataManager.getInstance());
    }

    @Override
    public boolean onlyInMainProcess() {
        // False lets this task run in every process, not only the main one.
        return false;
    }
}
