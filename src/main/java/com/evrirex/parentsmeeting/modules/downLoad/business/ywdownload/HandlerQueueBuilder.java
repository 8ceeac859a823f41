/*
 * Assembles the handler chain for one download. The chain is chosen by task type and, for a
 * YwDownloadTask, by section type, and all its handlers share one DataRepo. Handlers are built
 * last to first so each can take its successor, and each gets start and end progress values that
 * together run from 1 to 100. Each returned queue begins at a StartHandler and ends at a
 * FinishHandler.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.DownloadHisBinaryMsgResourceHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.DownloadPlaybackVideoHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.DownloadResourceHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.DownloadSignalCourseWareResHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.FinishHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.PostEnterHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.PostHisBinaryMsgHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.PostMetaDataHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.StartHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.UnCompressHistoryBinaryHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.BigLiveDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.IDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.YwDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

/**
 * 构建器
 */
public class HandlerQueueBuilder {

    /**
     * The two managers are not used here directly; they are stored in the shared DataRepo, so
     * every handler in the chain reaches the same instances.
     */
    public static HandlerQueue buildQueue(IDownloadTask downloadTask, VideoSection videoSection,
                                          DownLoadHttpManager httpManager, DownloadManager downloadManager) {

        // A new DataRepo for each call, so separately built queues never share this state.
        DataRepo dataRepo = new DataRepo();
        dataRepo.mHttpManager = httpManager;
        dataRepo.mDownloadManager = downloadManager;
        // Each bound below is currentStep times a constant, so with 1 the constants are the
        // percentages themselves; for example, FinishHandler spans 99 to 100.
        int currentStep = 1;

        // 环节倒序构建，每个环节持有下一环节，参数为进度区间
        FinishHandler finishHandler = new FinishHandler(videoSection, dataRepo, currentStep * 99, currentStep * 100, null);
        // Both section types run StartHandler, then the three Post handlers, the resource,
        // courseware, history-resource and decompression handlers, then FinishHandler. Only the
        // FLV chain adds DownloadPlaybackVideoHandler before FinishHandler.
        if (downloadTask instanceof YwDownloadTask) {

            if (videoSection instanceof SegmentSetFlv) {

                // The video step spans 57 to 98, the widest range, so every step before it is
                // packed into 1 to 56.
                DownloadPlaybackVideoHandler downloadPlaybackVideoHandler = new DownloadPlaybackVideoHandler(videoSection, dataRepo, currentStep * 57, currentStep * 98, finishHandler);

                UnCompressHistoryBinaryHandler unCompressHistoryBinaryHandler = new UnCompressHistoryBinaryHandler(videoSection, dataRepo, currentStep * 55, currentStep * 56, downloadPlaybackVideoHandler);

                DownloadHisBinaryMsgResourceHandler downloadHisBinaryMsgResourceHandler = new DownloadHisBinaryMsgResourceHandler(videoSection, dataRepo, currentStep * 51, currentStep * 54, unCompressHistoryBinaryHandler);

                DownloadSignalCourseWareResHandler downloadSignalCourseWareResHandler = new DownloadSignalCourseWareResHandler(videoSection, dataRepo, currentStep * 26, currentStep * 50, downloadHisBinaryMsgResourceHandler);

                DownloadResourceHandler downloadResourceHandler = new DownloadResourceHandler(videoSection, dataRepo, currentStep * 10, currentStep * 25, downloadSignalCourseWareResHandler);

                PostHisBinaryMsgHandler postHisBinaryMsgHandler = new PostHisBinaryMsgHandler(videoSection, dataRepo, currentStep * 8, currentStep * 9, downloadResourceHandler);

                PostMetaDataHandler postMetaDataHandler = new PostMetaDataHandler(videoSection, dataRepo, currentStep * 6, currentStep * 7, postHisBinaryMsgHandler);

                PostEnterHandler postEnterHandler = new PostEnterHandler(videoSection, dataRepo, currentStep * 3, currentStep * 5, postMetaDataHandler);

                // StartHandler takes the literals 1 and 2 rather than multiples of currentStep, so
                // it keeps the range 1 to 2 whatever currentStep is.
                StartHandler startHandler = new StartHandler(videoSection, dataRepo, 1, 2, postEnterHandler);

                return new HandlerQueue(downloadTask, startHandler);
            } else if (videoSection instanceof SegmentSetM3u8) {

                // With no video step, the ranges widen: decompression 97 to 98, history resources
                // 93 to 96, courseware 51 to 92, resources 10 to 50.
                UnCompressHistoryBinaryHandler unCompressHistoryBinaryHandler = new UnCompressHistoryBinaryHandler(videoSection, dataRepo, currentStep * 97, currentStep * 98, finishHandler);

                DownloadHisBinaryMsgResourceHandler downloadHisBinaryMsgResourceHandler = new DownloadHisBinaryMsgResourceHandler(videoSection, dataRepo, currentStep * 93, currentStep * 96, unCompressHistoryBinaryHandler);

                DownloadSignalCourseWareResHandler downloadSignalCourseWareResHandler = new DownloadSignalCourseWareResHandler(videoSection, dataRepo, currentStep * 51, currentStep * 92, downloadHisBinaryMsgResourceHandler);

                DownloadResourceHandler downloadResourceHandler = new DownloadResourceHandler(videoSection, dataRepo, currentStep * 10, currentStep * 50, downloadSignalCourseWareResHandler);

                PostHisBinaryMsgHandler postHisBinaryMsgHandler = new PostHisBinaryMsgHandler(videoSection, dataRepo, currentStep * 8, currentStep * 9, downloadResourceHandler);

                PostMetaDataHandler postMetaDataHandler = new PostMetaDataHandler(videoSection, dataRepo, currentStep * 6, currentStep * 7, postHisBinaryMsgHandler);

                PostEnterHandler postEnterHandler = new PostEnterHandler(videoSection, dataRepo, currentStep * 3, currentStep * 5, postMetaDataHandler);

                StartHandler startHandler = new StartHandler(videoSection, dataRepo, 1, 2, postEnterHandler);

                return new HandlerQueue(downloadTask, startHandler);
            }
        } else if (downloadTask instanceof BigLiveDownloadTask) {

            // A BigLiveDownloadTask ignores the section type and skips the post and resource
            // steps; its video step spans 3 to 98.
            DownloadPlaybackVideoHandler downloadPlaybackVideoHandler = new DownloadPlaybackVideoHandler(videoSection, dataRepo, currentStep * 3, currentStep * 98, finishHandler);

            StartHandler startHandler = new StartHandler(videoSection, dataRepo, 1, 2, downloadPlaybackVideoHandler);

            return new HandlerQueue(downloadTask, startHandler);
        }
        // Reached for any other task type, or for a YwDownloadTask whose section is neither FLV
        // nor M3u8, so the result must be checked for null before start.
        return null;
    }

}
