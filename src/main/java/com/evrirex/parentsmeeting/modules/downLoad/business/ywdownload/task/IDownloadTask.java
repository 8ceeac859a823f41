/*
 * Contract for a download task that can be started and cancelled and that reports its state and
 * string id.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;

public interface IDownloadTask {

    void start();

    void cancel();

    YwDownloadMsg.DownloadState getDownloadState();

    String getDownloadId();
}
