package com.evrirex.common.tasks;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * Opens the stores of ShareDataManager off the main thread, so the first reads of the pages do
 * not load them from disk.
 */
public class ShareDataTask extends Task {

    @Override
    public void run() {
        ShareDataManager.getInstance().getString("user_login_id", "", ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
