/*
 * Chain step that unpacks the section's history binary file when the shared DataRepo holds a URL
 * for it, then passes control on. On either path it reports RUNNING progress as a percentage plus
 * a byte count derived from DataRepo.totalLength, and it always calls next, so the chain continues
 * past this step.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.text.TextUtils;

import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

public class UnCompressHistoryBinaryHandler extends AbsHandler {
    public UnCompressHistoryBinaryHandler(VideoSection mSection, DataRepo mDataRepo, int mMinProgress, int mMaxProgress, IHandler next) {
        super(mSection, mDataRepo, mMinProgress, mMaxProgress, next);
    }

    @Override
    public boolean start(HandlerCallback callback) {
        // With no history URL there is nothing to unpack, so progress is reported at the minimum
        // mark: totalLength 2000 and mMinProgress 40 give 2000*40/100 = 800 bytes.
        if (TextUtils.isEmpty(mDataRepo.historyBinaryMessageResourceUrl)) {
            long totalLength = mDataRepo.totalLength;
            callback.callback(this, new YwDownloadMsg(mMinProgress, totalLength * mMinProgress / 100, totalLength, YwDownloadMsg.DownloadState.RUNNING));
            next(callback);
            return true;
        }
        DownloadLogReporter.reportLog(this.getClass().getSimpleName(), mSection.vSectionID, " 开始解压涂鸦历史文件 ");
        CourseResourceUtil.uncompressHisBinaryMsg(mSection.getvSectionID());
        long totalLength = mDataRepo.totalLength;
        // The max-progress report depends on shouldCallbackRunning, but next is called either way.
        if (shouldCallbackRunning(mMaxProgress)) {
            callback.callback(this, new YwDownloadMsg(mMaxProgress, totalLength * mMaxProgress / 100, totalLength, YwDownloadMsg.DownloadState.RUNNING));
        }
        next(callback);
        return true;
    }
}
