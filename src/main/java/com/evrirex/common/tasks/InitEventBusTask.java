/*
 * A launch task that registers a given subscriber with EventBus's default bus on the main thread,
 * in any process of the app.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the application object's @Subscribe methods with the default EventBus.
 */
public class InitEventBusTask extends Task {

    private final Object subscriber;

    public InitEventBusTask(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        // The isRegistered check keeps a second run from registering the same subscriber again,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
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
