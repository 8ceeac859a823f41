/*
 * First link of the download handler chain: after the base start check succeeds, it logs that the
 * replay download is starting, stores the running thread in the shared DataRepo, reports START at
 * its minimum progress, then passes the same callback to the next handler.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

public class StartHandler extends AbsHandler {
    public StartHandler(VideoSection mSection, DataRepo mDataRepo, int mMinProgress, int mMaxProgress, IHandler next) {
        super(mSection, mDataRepo, mMinProgress, mMaxProgress, next);
    }

    @Override
    public boolean start(HandlerCallback callback) {
        // A false base result returns at once, so nothing is logged, stored or reported and the
        // next handler is not called.
        if (!super.start(callback)) {
            return false;
        }
        DownloadLogReporter.reportLog(this.getClass().getSimpleName(), mSection.vSectionID, " 开始下载优网场次回放资源及视频 ");
        mDataRepo.mStartThread=Thread.currentThread();
        callback.callback(this, new YwDownloadMsg(mMinProgress, YwDownloadMsg.DownloadState.START));
        next(callback);
        return true;
    }
}
