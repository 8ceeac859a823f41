/*
 * Runs DemotionUtils.initConfig off the main thread, and only after HomeDelayTask, which dependsOn
 * names as its single prerequisite.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.util.DemotionUtils;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitDemotionTask extends Task {

    @Override
    public void run() {
        DemotionUtils.initConfig();
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(HomeDelayTask.class);
        return tasks;
    }
}
