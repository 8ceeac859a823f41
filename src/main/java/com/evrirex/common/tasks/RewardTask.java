/*
 * Hooks the reward push handler into app launch. It is limited to the main process and declares
 * that it does not need the main thread.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.dialog.taskreward.TaskRewardManager;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards custom push messages of type 7 to TaskRewardManager. It must run after
 * InitEvriRexRunningTask.
 */
public class RewardTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        // A single dependency, so the launcher runs this only after that task.
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitEvriRexRunningTask.class);
        return list;
    }

    @Override
    public void run() {
        // One listener is registered per run, and each message string is passed on unchanged.
        XesPushManager.getInstance().registerCustomMessageListener(7, new XesPushManager.OnCustomMessageListener() {
            @Override
            public void onReceiveCustomMessage(String message) {
                TaskRewardManager.getInstance().handlePush(message);
            }
        });
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
