/*
 * A launch task that initialises the database. It declares InitUserInfoTask as a dependency so
 * that it runs after it, and returns false from onlyInMainProcess.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.AppBll;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitDataBaseTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitUserInfoTask.class);
        return tasks;
    }

    @Override
    public void run() {
        AppBll.getInstance().initDatabase();
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
