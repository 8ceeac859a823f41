/*
 * Initializes the download module by calling the static DownLoadEnter.initDownLoadModule(Context)
 * through ReflexCenter, by class and method name, so this file has no compile-time link to that
 * module. dependsOn makes it wait for the router, user info, database and TalAcc SDK tasks.
 */
package com.evrirex.common.tasks;

import android.content.Context;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import java.util.ArrayList;
import java.util.List;

public class InitDownLoadModuleTask extends Task {
    @Override
    public void run() {

        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter",
                "initDownLoadModule", new Class[]{Context.class}, new Object[]{mContext});
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitXrsRouterTask.class);
        tasks.add(InitUserInfoTask.class);
        tasks.add(InitDataBaseTask.class);
        tasks.add(InitTallaccSdkTask.class);
        return tasks;
    }
}
