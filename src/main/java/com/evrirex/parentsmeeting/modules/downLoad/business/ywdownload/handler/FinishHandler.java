/*
 * Final link of the download chain. Once the checks in super.start pass, it logs the end of the
 * flow, reports mMaxProgress with both the finished and total size equal to the accumulated
 * totalLength, and calls next. isLast returns true to mark it as the last handler.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

/**
 * 流程的最后一个节点,表示下载流程的结束
 */
public class FinishHandler extends AbsHandler {

    public FinishHandler(VideoSection section, DataRepo dataRepo, int minProgress, int maxProgress, IHandler nextHandler) {
        super(section, dataRepo, minProgress, maxProgress, nextHandler);
    }

    /**
     * Returns false only when the base start rejects the call, and then nothing is logged or
     * reported.
     */
    @Override
    public boolean start(final HandlerCallback callback) {
        //必要参数判空,进度回调判断
        if (!super.start(callback)) {
            return false;
        }
        DownloadLogReporter.reportLog(
                getClass().getSimpleName(),
                mSection.vSectionID,
                " 下载流程结束! ");
        //回调进度
        callback.callback(this, new YwDownloadMsg(mMaxProgress, mDataRepo.totalLength, mDataRepo.totalLength, YwDownloadMsg.DownloadState.RUNNING));
        //调用下一个节点的启动方法
        next(callback);
        return true;
    }

    @Override
    public boolean isLast() {
        return true;
    }
}
