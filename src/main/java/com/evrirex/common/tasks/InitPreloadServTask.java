/*
 * Launch task with no dependencies that runs on the main thread; its run body is empty.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.List;

public class InitPreloadServTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        return null;
    }

    @Override
    public void run() {
    }
}
