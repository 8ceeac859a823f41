/*
 * Fetches the graffiti data for one plan on a shared pool thread, and skips the network when the
 * data is already on disk. start first checks the graffiti directory. If that fails it tries to
 * copy the offline download directory into it, and only when both fail does it build a handler
 * queue from the request bean and start it. cancel acts only on a queue that has been built;
 * handlerQueue is set on the pool thread, so a cancel before that does nothing.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload;

import android.content.Context;

import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiRequestBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBackImpl;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiLog;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.task.HandlerQueue;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.task.HandlerQueueBuilder;

import java.io.File;

public class GraffitiDownload {

    private GraffitiRequestBean graffitiRequestBean;
    private HandlerQueue handlerQueue;
    private final String mPlanId;

    /**
     * 涂鸦下载
     */
    public GraffitiDownload(Context context, String planId) {
        this.mPlanId = planId;
        // The application context is passed on, so the download manager does not hold the caller's
        // context.
        this.graffitiRequestBean = new GraffitiRequestBean(planId,
                new GraffitiDownloadManager(context.getApplicationContext()));
    }

    public void start() {
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The check runs first and the copy only when the check fails; a successful copy
                // ends the task with no network download.
                if (graffitiDownloadFileExists() || copyLocalDownloadFileToGraffiti()) {
                    GraffitiLog.d("GraffitiDownload 已经下载过或者拷贝离线下载的涂鸦 success");
                    return;
                }

                GraffitiLog.d("GraffitiDownload 开始下载...");
                // Assigned here on the pool thread, which is why cancel may still find it null.
                handlerQueue = HandlerQueueBuilder.buildQueue(graffitiRequestBean);
                handlerQueue.start(new CallBackImpl());
            }
        });
    }

    public void cancel() {
        if (handlerQueue != null) {
            handlerQueue.cancel();
        }
    }

    private boolean graffitiDownloadFileExists() {
        String downloadPath = CourseResourceUtil.getGraffitiDownloadDir(mPlanId);
        File downloadFile = new File(downloadPath);
        // A directory holding zero or one entries counts as absent; two or more count as already
        // downloaded.
        if (downloadFile.exists() && downloadFile.listFiles().length > 1) {
            GraffitiLog.d("涂鸦文件存在 file 个数  = " + downloadFile.listFiles().length);
            return true;
        } else {
            GraffitiLog.d("涂鸦文件不存在");
            return false;
        }
    }

    private boolean copyLocalDownloadFileToGraffiti() {
        String localDownloadPath = CourseResourceUtil.getHisBinaryMsgDownloadDir(mPlanId);
        File localDownloadFile = new File(localDownloadPath);
        // The offline directory uses the same more-than-one-entry threshold as the graffiti
        // directory.
        if (localDownloadFile.exists() && localDownloadFile.listFiles().length > 1) {
            String destDir = CourseResourceUtil.getGraffitiDownloadDir(mPlanId);
            File destFile = new File(destDir);
            // An existing destination is deleted, and a missing one is created, before the copy.
            if (destFile.exists()) {
                destFile.delete();
            } else {
                destFile.mkdirs();
            }
            boolean result = XesFileUtils.copyDir(localDownloadFile, destFile);
            GraffitiLog.d("离线下载文件拷贝结果 result = " + result);
            // The copy result alone decides whether start skips the network download.
            return result;
        }
        GraffitiLog.d("离线下载文件不存在");
        return false;
    }


}
