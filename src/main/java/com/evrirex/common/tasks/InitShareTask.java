package com.evrirex.common.tasks;

import com.evrirex.common.share.ShareManager;
import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * Prepares the share module (third-party share platforms).
 */
public class InitShareTask extends Task {

    @Override
    public void run() {
        ShareManager.init();
    }
}
