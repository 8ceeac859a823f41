/*
 * Chain step that fetches one section's history binary-message resource into a local file before
 * handing on to the next step. start runs on the chain thread. It skips to next when there is no
 * URL or when the final file already has content. Otherwise it downloads to a fresh temp file and
 * blocks on a latch until the listener records a result. The listener only stores state
 * (mDownloadMsg, mCompleted, resLength, mCurrentTask) and counts down; reporting and next happen
 * afterwards on the calling thread, as AbsHandler.next requires. cancel marks the handler canceled
 * and stops the running task.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.text.TextUtils;

import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class DownloadHisBinaryMsgResourceHandler extends AbsHandler {

    /**
     * Task handed over in onTaskStart and cleared by each end callback; cancel stops it when it is
     * set.
     */
    private AbsTask mCurrentTask;
    /**
     * Resource size taken from the task while it runs, added to mDataRepo.totalLength on
     * completion.
     */
    private long resLength;
    /**
     * Outcome recorded by the listener; reset to null before each download so a stale result is
     * not reused.
     */
    private YwDownloadMsg mDownloadMsg;
    /**
     * Set only by onTaskComplete; after a download, start calls next only when this is true.
     */
    private boolean mCompleted;

    public DownloadHisBinaryMsgResourceHandler(VideoSection section,DataRepo dataRepo,int minProgress,int maxProgress,IHandler nextHandler) {
        super(section,dataRepo,minProgress,maxProgress,nextHandler);
    }



    @Override
    public boolean start(HandlerCallback callback) {

        final String historyBinaryMessageResourceUrl = mDataRepo.historyBinaryMessageResourceUrl;
        // With no URL, this step reports RUNNING at its minimum progress (e.g. 40 gives 40 percent
        // of totalLength as the byte figure) and moves straight on.
        if(TextUtils.isEmpty(historyBinaryMessageResourceUrl)){
            callback.callback(this,new YwDownloadMsg(mMinProgress
                    ,mMinProgress * mDataRepo.totalLength / 100
                    ,mDataRepo.totalLength
                    , YwDownloadMsg.DownloadState.RUNNING));
            next(callback);
            return true;
        }

        final String finalHistoryBinaryMessageResourceUrl
                = historyBinaryMessageResourceUrl.startsWith("http")
                ? historyBinaryMessageResourceUrl
                : ("http://" + historyBinaryMessageResourceUrl);

        final String path = CourseResourceUtil.getHisBinaryMsgFileByPlanId(mSection.vSectionID);
        File file = new File(path);

        // A non-empty final file counts its length into the shared total and skips the download;
        // the DataRepo.class lock is the same one the video handler takes when it changes
        // totalLength.
        if(file.exists() && file.length() > 0){
            synchronized (DataRepo.class) {
                mDataRepo.totalLength = mDataRepo.totalLength + file.length();
            }
            DownloadLogReporter.reportLog(getClass().getSimpleName(),mSection.vSectionID, "文件已经存在，不需要下载");
            next(callback);
            return true;
        }else{
            // An empty existing file falls through to a new download; a missing one first gets its
            // parent directories.
            if(!file.exists()){
                File dir = file.getParentFile();
                if(dir != null){
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                }
            }
        }

        final String tempPath = CourseResourceUtil.getHisBinaryMsgTempFileByPlanId(mSection.vSectionID);
        File tmpFile = new File(tempPath);
        if(tmpFile.exists()){ //临时文件，不管本地是否存在上次下载的临时文件，都删除；
            tmpFile.delete();
        }else{
            // Without an old temp file, its directory is created so the downloader can write to
            // tempPath.
            File tmpFileDir = tmpFile.getParentFile();
            if(tmpFileDir != null){
                if(!tmpFileDir.exists()){
                    tmpFileDir.mkdirs();
                }
            }
        }

        DownloadLogReporter.reportLog(DownloadHisBinaryMsgResourceHandler.class.getSimpleName(),mSection.vSectionID," 开始下载涂鸦压缩文件 = " + finalHistoryBinaryMessageResourceUrl);


        mDownloadMsg = null;
        mCompleted = false;


        // Each end callback releases the latch once; start blocks on it so the result is handled
        // on this thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Downloader.creator(this)
                .load(finalHistoryBinaryMessageResourceUrl)
                .addListener(new SimpleTaskListener() {
                    @Override
                    public void onTaskStart(AbsTask task) {
                        mCurrentTask = task;
                    }

                    @Override
                    public void onTaskCancel(AbsTask task) {
                        mCurrentTask = null;
                        // When cancel caused the stop, the callbacks only release the latch and
                        // leave mDownloadMsg null; start then reports CANCELED itself.
                        if(mCanceled){
                            countDownLatch.countDown();
                            return;
                        }
                        // A cancel that did not come from this handler drops the partial temp file
                        // and records CANCELED.
                        XesFileUtils.deleteFile(tempPath);
                        mDownloadMsg = new YwDownloadMsg(mMaxProgress
                                , YwDownloadMsg.DownloadState.CANCELED);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onTaskFail(AbsTask task, String msg) {
                        mCurrentTask = null;
                        if(mCanceled){
                            countDownLatch.countDown();
                            return;
                        }
                        DownloadLogReporter.reportLog(DownloadHisBinaryMsgResourceHandler.class.getSimpleName(),mSection.vSectionID,finalHistoryBinaryMessageResourceUrl + " 文件下载失败 = " + msg);
                        // A failure also removes the temp file and records an ERROR carrying the
                        // downloader's message.
                        XesFileUtils.deleteFile(tempPath);
                        mDownloadMsg = new YwDownloadMsg(mMaxProgress
                                , YwDownloadMsg.DownloadState.ERROR
                                , new UnknownException(msg));
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onTaskComplete(AbsTask task) {
                        mCurrentTask = null;
                        if(mCanceled){
                            countDownLatch.countDown();
                            return;
                        }
                        // The finished size joins the shared total before the result is built, so
                        // the recorded byte figure uses the new total.
                        synchronized (DataRepo.class) {
                            mDataRepo.totalLength = mDataRepo.totalLength + resLength;
                        }
                        File file = new File(task.getFilePath());
                        DownloadLogReporter.reportLog(DownloadHisBinaryMsgResourceHandler.class.getSimpleName(),mSection.vSectionID,finalHistoryBinaryMessageResourceUrl + " 文件下载成功！文件大小为：" + file.length());
                        // The download is written to the temp path and copied to the final path
                        // only after completion; the temp file is then removed.
                        XesFileUtils.copyFile(file,new File(path));
                        XesFileUtils.deleteFile(file);
                        // Recorded as RUNNING at mMaxProgress, since this step is done but the
                        // chain goes on.
                        mDownloadMsg = new YwDownloadMsg(mMaxProgress
                                , mMaxProgress * mDataRepo.totalLength / 100
                                , mDataRepo.totalLength
                                , YwDownloadMsg.DownloadState.RUNNING);
                        mCompleted = true;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onTaskRunning(AbsTask task,String msgFromServer, long downSizeTotal) {
                        if(mCanceled){
                            return;
                        }
                        resLength = task.getFileSize();
                        // The fraction of this file is mapped into the slice: with min 10, max 30
                        // and 500 of 1000 bytes, progress is 20.
                        int progress = calculateProgress(1f * downSizeTotal / task.getFileSize());

                        if (shouldCallbackRunning(progress)) {
                            // The reported total adds this file's size, which totalLength does not
                            // include until completion.
                            callback.callback(DownloadHisBinaryMsgResourceHandler.this
                                    , new YwDownloadMsg(progress
                                            , progress * (mDataRepo.totalLength + resLength) / 100
                                            , mDataRepo.totalLength + resLength
                                            , YwDownloadMsg.DownloadState.RUNNING));
                        }

                    }
                })
                .setFilePath(tempPath)
                .start();



        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback.callback(this,new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.ERROR,e));
        }

        if(mCanceled){
            // cancel() stopped the download: the chain ends as a cancel, as AbsHandler.next() reports it
            callback.callback(this,new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.CANCELED));
        }else if(mDownloadMsg == null){
            // A latch released with no recorded result and no cancel is reported as an ERROR.
            callback.callback(this,new YwDownloadMsg(mMaxProgress
                    , YwDownloadMsg.DownloadState.ERROR
                    ,new UnknownException("downloadHisBinaryMsg msg is null!")));
        }else{
            // The recorded result is reported, then next() runs only after a completed download.
            callback.callback(this,mDownloadMsg);
            if(mCompleted){
                next(callback);
            }
        }

        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        // A task exists only between onTaskStart and its end callback; before that, mCanceled
        // alone makes the callbacks release the latch without a result.
        if(mCurrentTask != null){
            mCurrentTask.cancel();
        }
    }
}
