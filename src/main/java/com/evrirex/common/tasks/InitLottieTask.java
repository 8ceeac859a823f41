package com.evrirex.common.tasks;

import com.airbnb.lottie.L;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * Configures Lottie once for the process: its debug log and trace sections only in debug builds.
 */
public class InitLottieTask extends Task {

    @Override
    public void run() {
        L.DBG = AppConfig.DEBUG;
        L.setTraceEnabled(AppConfig.DEBUG);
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
