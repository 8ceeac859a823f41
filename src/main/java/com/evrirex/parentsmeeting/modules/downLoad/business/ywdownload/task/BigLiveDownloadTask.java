/*
 * Downloads one big-live video section by building a handler queue from the section and both
 * managers, then starting it with the task's callback. The queue is built on the first start() and
 * kept for later start(), cancel() and state calls inherited from AbsTask.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.HandlerQueueBuilder;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.TaskCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

/**
 * 大班直播下载
 */
public class BigLiveDownloadTask extends AbsTask {

    private DownLoadHttpManager mDownLoadHttpManager;
    private DownloadManager mDownloadManager;

    public BigLiveDownloadTask(VideoSection section, DownLoadHttpManager manager, DownloadManager downloadManager,
                               TaskCallback callback) {
        super(section, callback);
        mDownLoadHttpManager = manager;
        mDownloadManager = downloadManager;
    }

    @Override
    public void start() {
        if (mHandlerQueue == null) {
            mHandlerQueue = HandlerQueueBuilder.buildQueue(this, mSection, mDownLoadHttpManager, mDownloadManager);
        }
        if (mHandlerQueue != null) {
            mHandlerQueue.start(mCallback);
        } else {
            // When the builder returns null, the failure goes to the callback as an ERROR message
            // carrying UnknownException.UNKNOWN_EXCEPTION with 0 as its first argument;
            // mHandlerQueue stays null, so the next start() tries to build again.
            mCallback.callback(this, new YwDownloadMsg(0, YwDownloadMsg.DownloadState.ERROR, UnknownException.UNKNOWN_EXCEPTION));
        }

    }


}
