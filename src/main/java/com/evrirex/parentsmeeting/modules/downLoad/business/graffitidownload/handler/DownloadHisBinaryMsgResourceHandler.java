/*
 * Downloads the archive named by the request url into a temp file, then copies it to the planId's
 * final path. start blocks on a latch until the downloader reports cancel, failure or completion,
 * and only a completed download leads to next; cancel stops the running task and makes the
 * listeners finish silently.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler;

import android.text.TextUtils;

import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiRequestBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiResultBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiLog;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class DownloadHisBinaryMsgResourceHandler extends AbsHandler {
    /**
     * Set in onTaskStart and cleared in each terminal callback, so cancel only reaches a task that
     * is running.
     */
    private AbsTask mCurrentTask;
    /**
     * Written by the listeners and read after the latch opens; null means a run skipped by cancel.
     */
    private GraffitiResultBean mGraffitiResultBean;

    public DownloadHisBinaryMsgResourceHandler(GraffitiRequestBean bean, IHandler nextHandler) {
        super(bean, nextHandler);
    }

    @Override
    public boolean start(final CallBack callBack) {
        String url = mGraffitiRequestBean.url;
        // With no url there is nothing to fetch, so the step reports RUNNING and passes on.
        if (TextUtils.isEmpty(url)) {
            callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.RUNNING));
            next(callBack);
            return true;
        } else {
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }
            final String path = CourseResourceUtil.getGraffitiFileByPlanId(mGraffitiRequestBean.planId);
            File file = new File(path);
            // A zero-length file at the final path does not count, so it is downloaded again.
            if (file.exists() && file.length() > 0) {
                GraffitiLog.e("文件已经存在，不需要下载");
                next(callBack);
                return true;
            } else {
                if (!file.exists()) {
                    File fileS = file.getParentFile();
                    if (fileS != null && !fileS.exists()) {
                        fileS.mkdirs();
                    }
                }
                final String tempPath = CourseResourceUtil.getGraffitiTempFileByPlanId(mGraffitiRequestBean.planId);
                File tempFile = new File(tempPath);
                // A leftover temp file from an earlier run is deleted before downloading to the
                // same path.
                if (tempFile.exists()) {
                    tempFile.delete();
                } else {
                    File fileS = tempFile.getParentFile();
                    if (fileS != null && !fileS.exists()) {
                        fileS.mkdirs();
                    }
                }
                // Cleared so a result from an earlier run on this handler cannot be read after the
                // latch opens.
                mGraffitiResultBean = null;
                // Cancel, fail and complete each count down once. start waits here for that.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                Downloader.creator(this)
                        .load(url)
                        .addListener(new SimpleTaskListener() {

                            @Override
                            public void onTaskStart(AbsTask task) {
                                mCurrentTask = task;
                            }

                            @Override
                            public void onTaskCancel(AbsTask task) {
                                mCurrentTask = null;
                                // After cancel no result is set, so start ends without reporting
                                // or calling next.
                                if (mCanceled) {
                                    //下载跳过
                                    countDownLatch.countDown();
                                    return;
                                }
                                XesFileUtils.deleteFile(tempPath);
                                // A downloader-side cancel becomes CANCELED, which the check below
                                // reports as ERROR.
                                mGraffitiResultBean = new GraffitiResultBean(GraffitiResultBean.DownloadState.CANCELED);
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onTaskFail(AbsTask task, String error) {
                                mCurrentTask = null;
                                if (mCanceled) {
                                    //下载跳过
                                    countDownLatch.countDown();
                                    return;
                                }
                                XesFileUtils.deleteFile(tempPath);
                                mGraffitiResultBean = new GraffitiResultBean(GraffitiResultBean.DownloadState.ERROR, new Throwable(error));
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onTaskComplete(AbsTask task) {
                                mCurrentTask = null;
                                if (mCanceled) {
                                    //下载跳过
                                    countDownLatch.countDown();
                                    return;
                                }
                                //下载成功
                                File tempFile = new File(task.getFilePath());
                                XesFileUtils.copyFile(tempFile, new File(path));
                                XesFileUtils.deleteFile(tempFile);
                                // RUNNING marks success here; the check below treats it as the
                                // only success state.
                                mGraffitiResultBean = new GraffitiResultBean(GraffitiResultBean.DownloadState.RUNNING);
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onTaskRunning(AbsTask task, String url, long progress) {
                                if (mCanceled) {
                                    //下载跳过
                                    return;
                                }
                                // Each progress event forwards a bare RUNNING report; the progress
                                // value itself is not passed on.
                                callBack.callback(DownloadHisBinaryMsgResourceHandler.this, new GraffitiResultBean(GraffitiResultBean.DownloadState.RUNNING));
                            }

                        }).setFilePath(tempPath).start();
                try {
                    // Blocks the calling thread until one terminal listener counts down.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After an interrupt the ERROR is reported, and the result check below still
                    // runs.
                    callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.ERROR, e));
                }
                // A null result, as left by a cancelled run, produces no report and no next.
                if (null != mGraffitiResultBean) {
                    if (mGraffitiResultBean.downloadState == GraffitiResultBean.DownloadState.RUNNING) {
                        GraffitiLog.w("文件下载成功");
                        callBack.callback(this, mGraffitiResultBean);
                        next(callBack);
                    } else {
                        // CANCELED and ERROR both end here with a fixed message; the listener's
                        // own Throwable is not passed on, and next is not called, so the chain
                        // stops.
                        GraffitiLog.w("文件下载失败");
                        //失败
                        callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.ERROR, new Throwable("downloadHisBinaryMsg msg is null!")));
                    }
                }
                return true;
            }
        }
    }


    @Override
    public void cancel() {
        super.cancel();
        // Reads the field once, so a listener clearing it between the check and task.cancel cannot
        // cause a null dereference.
        AbsTask task = mCurrentTask;
        if (null != task) {
            task.cancel();
        }
    }
}
