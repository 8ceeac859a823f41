/*
 * Receives each status message of a download together with its task, so one listener can serve
 * several queues.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.IDownloadTask;

public interface TaskCallback {

    void callback(IDownloadTask task, YwDownloadMsg msg);

}
