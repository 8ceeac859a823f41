package com.evrirex.common.tasks;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerConfig;

/**
 * Switches the app's logging on for debug builds and off for release builds; the tasks that log
 * at start depend on it.
 */
public class InitXesLogTask extends Task {

    @Override
    public void run() {
        Loger.setDebug(AppConfig.DEBUG);
        LoggerConfig.setEnable(AppConfig.DEBUG);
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
