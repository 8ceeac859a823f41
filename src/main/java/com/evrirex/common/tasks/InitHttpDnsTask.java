package com.evrirex.common.tasks;

import com.evrirex.common.http.AlHttpDns;
import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * Loads the stored host list of the HTTP DNS resolver, so the first requests can already use it.
 */
public class InitHttpDnsTask extends Task {

    @Override
    public void run() {
        AlHttpDns.getInstance().initConfig();
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
