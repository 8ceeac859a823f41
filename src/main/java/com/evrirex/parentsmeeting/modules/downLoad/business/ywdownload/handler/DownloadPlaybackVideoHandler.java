/*
 * Chain step that downloads one SegmentSetFlv playback video to its savepath and fileName. start
 * checks the download manager and the section type, starts the download, and blocks on a latch.
 * The listener fills mDownloadMsg and releases the latch; start then reports that message and
 * calls next only when it is RUNNING, a state set only on completion. The latch is also kept in
 * mCountDownLatch, so cancel can release a waiting start with a CANCELED result.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.target.HttpBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.xutils.xutils.ex.HttpException;

public class DownloadPlaybackVideoHandler extends AbsHandler {

    /**
     * Last progress computed while running; failures and cancels are reported at this value
     * instead of at the slice end.
     */
    private int mLastProgress;
    /**
     * Video size seen in the first running callback; zero means it has not yet been added to the
     * shared total.
     */
    private long mVideoLength;
    private YwDownloadMsg mDownloadMsg = null;
    /**
     * Holds the latch of the current start so cancel can reach it.
     */
    private final AtomicReference<CountDownLatch> mCountDownLatch = new AtomicReference<>();

    public DownloadPlaybackVideoHandler(VideoSection section,DataRepo dataRepo,int minProgress,int maxProgress,IHandler nextHandler) {
        super(section, dataRepo, minProgress, maxProgress, nextHandler);
    }


    @Override
    public boolean start(final HandlerCallback callback) {
        // Without a download manager the step fails at its minimum progress and the chain stops.
        if(mDataRepo.mDownloadManager == null){
            callback.callback(this,new YwDownloadMsg(mMinProgress
                    , YwDownloadMsg.DownloadState.ERROR,new UnknownException("downloadManger is null!")));
            return true;
        }

        // Other section types fail at mMaxProgress and the chain stops.
        if(!(mSection instanceof SegmentSetFlv)){
            RuntimeException runtimeExceptionBecauseSegmentSetFlv = new RuntimeException("DownloadPlaybackVideoHandler " +
                    "目前仅支持SegmentSetFlv类型的视频下载，如需其他类型的支持，请在" +
                    "DownloadPlaybackVideoHandler类中实现");
            callback.callback(this,new YwDownloadMsg(mMaxProgress
                    , YwDownloadMsg.DownloadState.ERROR
                    ,runtimeExceptionBecauseSegmentSetFlv));
            return true;
        }

        final SegmentSetFlv segmentSetFlv = (SegmentSetFlv) mSection;

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Cleared before each run so a result from an earlier start is not reported again.
        mDownloadMsg = null;
        mCountDownLatch.set(countDownLatch);
        DownloadLogReporter.reportLog(getClass().getSimpleName(),mSection.vSectionID," 开始下载回放视频 ：" + segmentSetFlv.getUrl());
        Downloader.creator(this)
                .load(segmentSetFlv.getUrl())
                .addListener(new SimpleTaskListener() {
                    @Override
                    public void onTaskStart(AbsTask task) {

                    }

                    @Override
                    public void onTaskCancel(AbsTask task) {
                        mDownloadMsg = new YwDownloadMsg(mLastProgress
                                , YwDownloadMsg.DownloadState.CANCELED);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onTaskFail(AbsTask task, String msg) {
                        // 404 is used when the task or its entity is missing; only a 403 becomes
                        // an HttpException with that code, and every other failure becomes an
                        // UnknownException.
                        int netCode = 404;
                        if (task != null && task.getEntity() != null) {
                            netCode = task.getEntity().getNetCode();
                        }
                        mDownloadMsg = new YwDownloadMsg(mLastProgress
                                , YwDownloadMsg.DownloadState.ERROR
                                , netCode == 403 ?  new HttpException(netCode, msg) : new UnknownException(msg));
                        countDownLatch.countDown();
                        DownloadLogReporter.reportLog(DownloadPlaybackVideoHandler.this.getClass().getSimpleName(),mSection.vSectionID," 回放视频下载失败 " + msg);
                    }

                    @Override
                    public void onTaskComplete(AbsTask task) {
                        // Success is recorded as RUNNING, with downloaded and total both equal to
                        // totalLength; that is the state start checks before calling next.
                        mDownloadMsg = new YwDownloadMsg(mMaxProgress
                                ,mDataRepo.totalLength
                                ,mDataRepo.totalLength
                                , YwDownloadMsg.DownloadState.RUNNING);
                        countDownLatch.countDown();
                        DownloadLogReporter.reportLog(DownloadPlaybackVideoHandler.this.getClass().getSimpleName(),mSection.vSectionID," 回放视频下载成功 ，文件大小为 ："+ new File(task.getFilePath()).length());
                    }

                    @Override
                    public void onTaskRunning(AbsTask task, String msgFromServer, long downSizeTotal) {
                        long videoLength = task.getFileSize();
                        // The size joins the shared total once, under the DataRepo.class lock that
                        // the other handler also uses.
                        if(mVideoLength == 0){ //第一次
                            synchronized (DataRepo.class) {
                                mDataRepo.totalLength = mDataRepo.totalLength + videoLength;
                            }
                            mVideoLength = videoLength;
                        }
                        // With min 0, max 80 and 250 of 1000 bytes, progress is 20 and the byte
                        // figure is 20 percent of totalLength.
                        int progress = calculateProgress(1f * downSizeTotal / videoLength);
                        mLastProgress = progress;
                        if (shouldCallbackRunning(progress)) {
                            callback.callback(DownloadPlaybackVideoHandler.this
                                    , new YwDownloadMsg(progress
                                            , progress * mDataRepo.totalLength / 100
                                            , mDataRepo.totalLength
                                            , YwDownloadMsg.DownloadState.RUNNING));
                        }
                    }

                })
                .setFilePath(new File(segmentSetFlv.savepath,segmentSetFlv.fileName).getPath())
                .start();

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt reports ERROR, restores the thread's interrupt flag and returns without
            // going on.
            callback.callback(this,new YwDownloadMsg(mLastProgress,YwDownloadMsg.DownloadState.ERROR,e));
            Thread.currentThread().interrupt();
            return true;
        }


        if(mDownloadMsg == null){
            callback.callback(this, new YwDownloadMsg(mLastProgress
                    , YwDownloadMsg.DownloadState.ERROR
                    ,new UnknownException("mDownloadMsg is null!")));
        }else{
            callback.callback(this,mDownloadMsg);
            // CANCELED and ERROR end the chain here; it moves on only after a completed download.
            if(mDownloadMsg.downloadState == YwDownloadMsg.DownloadState.RUNNING){
                next(callback);
            }
        }

        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        if(mSection instanceof SegmentSetFlv){
            final SegmentSetFlv segmentSetFlv = (SegmentSetFlv) mSection;
            // A target for the same URL is built so its listeners can be dropped and the transfer
            // canceled.
            HttpBuilderTarget httpBuilderTarget = Downloader.creator(this).load(segmentSetFlv.getUrl());
            httpBuilderTarget.unListener(segmentSetFlv.getUrl());
            httpBuilderTarget.cancel();
            CountDownLatch latch = mCountDownLatch.get();
            // If start is still waiting, the CANCELED result is set and the latch released here,
            // so start returns even without a listener callback after unListener.
            if (latch != null && latch.getCount() > 0) {
                mDownloadMsg = new YwDownloadMsg(mLastProgress
                        , YwDownloadMsg.DownloadState.CANCELED);
                latch.countDown();
            }
        }
    }
}
