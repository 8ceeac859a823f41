/*
 * Starts the download of a video section through a handler queue that HandlerQueueBuilder makes
 * from the section, the HTTP manager and the download manager. Its start logic is the same as
 * BigLiveDownloadTask's, and it relies on AbsTask for cancel, state and id.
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
 * 流程控制类 初始化算法与流程
 * 创建流程
 */
public class YwDownloadTask extends AbsTask {

    private DownLoadHttpManager mDownLoadHttpManager;

    private DownloadManager mDownloadManager;

    public YwDownloadTask(VideoSection section, DownLoadHttpManager manager, DownloadManager downloadManager,
                          TaskCallback callback) {
        super(section, callback);
        mDownLoadHttpManager = manager;
        mDownloadManager = downloadManager;
    }

    @Override
    public void start() {
        // The queue is built lazily and reused, so a second start() hands the callback to the same
        // queue rather than building a new one.
        if (mHandlerQueue == null) {
            mHandlerQueue = HandlerQueueBuilder.buildQueue(this, mSection, mDownLoadHttpManager, mDownloadManager);
        }
        if (mHandlerQueue != null) {
            mHandlerQueue.start(mCallback);
        } else {
            // A null result from the builder is reported as an ERROR message and not stored, so a
            // later start() retries the build.
            mCallback.callback(this, new YwDownloadMsg(0, YwDownloadMsg.DownloadState.ERROR, UnknownException.UNKNOWN_EXCEPTION));
        }

    }

}
