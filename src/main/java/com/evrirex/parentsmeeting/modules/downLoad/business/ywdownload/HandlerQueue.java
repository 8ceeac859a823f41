/*
 * Runs one download as a chain of handlers. start gives a callback to the first handler. Each
 * status message any handler reports records that handler and the message, then is passed to the
 * task callback along with the owning task. cancel therefore reaches whichever handler reported
 * last, and getDownloadState reads the state of the last message.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.TaskCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.IHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.IDownloadTask;

/**
 * 任务列表，有序执行
 */
public class HandlerQueue {

    private IHandler mCurrentHandler;

    private IDownloadTask mDownloadTask;

    private IHandler mFirstHandler;

    public HandlerQueue(IDownloadTask downloadTask, IHandler firstHandler) {

        mDownloadTask = downloadTask;
        mFirstHandler = firstHandler;
        mCurrentHandler = mFirstHandler;
    }


    /**
     * Null until the first handler reports, which is why getDownloadState falls back to INIT.
     */
    private YwDownloadMsg mDownloadMsg;

    /**
     * 开始下载
     */
    public void start(final TaskCallback callback) {


        mFirstHandler.start(new HandlerCallback() {

            @Override
            public void callback(IHandler handler, YwDownloadMsg msg) {
                // 记录当前环节和状态，并回调回去
                mCurrentHandler = handler;
                mDownloadMsg = msg;
                callback.callback(mDownloadTask, msg);
            }

        });
    }

    /**
     * 取消
     */
    public void cancel() {
        // The field is read once into a local, so the null check and the cancel call act on the
        // same handler even if a callback replaces it meanwhile.
        IHandler currentHandler = mCurrentHandler;
        if (currentHandler != null) {
            currentHandler.cancel();
        }
    }

    public YwDownloadMsg.DownloadState getDownloadState() {
        YwDownloadMsg downloadMsg = mDownloadMsg;
        if (downloadMsg != null) {
            return downloadMsg.downloadState;
        }
        return YwDownloadMsg.DownloadState.INIT;
    }
}
