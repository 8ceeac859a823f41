/*
 * Downloads the files that a section's signalling courseware needs, as one blocking step in a
 * chain of handlers that each own a slice of the overall progress range. start requests the
 * courseware info and waits on a latch for the reply. If the parser marks the courseware as
 * signalling, start downloads the asset list and then the remaining list, one file at a time, each
 * behind its own latch. Finished files move from a temp path to their destination, zip files go
 * through ZipUtils into their parent folder, and each file's size is added to the total in the
 * shared DataRepo. An asset failure ends the handler with an error, while other failures may be
 * queued in retryList and fetched again in the background after finish has handed control to the
 * next handler.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.parser.CourseWareParser;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.utlis.DownloadFiler;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DownloadSignalCourseWareResHandler extends AbsHandler {
    private static final String ERROR_HTTP_MANAGER_NULL = "httpManager is null!!!";
    private static final String ERROR_STU_PLAN_ID_NULL = "stuId/planId is null!!!";
    private static final String ERROR_URL_OR_BEAN_OR_DOWNLOAD_NULL = "download/bean/url is null!!!";
    private static final String ERROR_COURSE_WARE_INFO_NULL = "courseWare info is null!!!";
    private static final String ZIP = ".zip";
    /**
     * Number of non-asset files; it splits the progress range into equal slices in onLoading and
     * taskComplete, and is set together with isAssetRes becoming false.
     */
    private int mDownLoadOtherNum;
    private float mLastCompleteProgress; //最后一次完成任务的总进度
    private float mLastLoadingProgress; //最后一次更新UI的下载进度
    /**
     * Size of the file that just finished, added to mDataRepo.totalLength by taskComplete and then
     * reset to 0; during a download it is overwritten with the running task's size.
     */
    private long mTotalLength;
    /**
     * Task in flight, kept so cancel and the timeout path can stop it; cleared on completion,
     * failure and error.
     */
    private AbsTask mCurrentTask;
    private HandlerCallback mHandlerCallback;
    /**
     * Set by errorFinish and downloadErrorOrCancelled; once true, downLoad returns at once and the
     * listener callbacks only release their latch.
     */
    private boolean mFailed;
    private JSONObject mCourseWareInfo;
    private final static int INFO_DATA_FAILURE = -1; //error
    private final static int INFO_DATA_RUNNING = 0;     //running
    private final static int INFO_DATA_SUCCESS = 1;     //success
    /**
     * Outcome of the info request; the HTTP callback writes it before counting down the latch, and
     * start reads it only after the latch releases.
     */
    private int stateApi = INFO_DATA_RUNNING;
    /**
     * True while the asset list downloads; downLoadOther sets it to false before its loop, which
     * turns on progress reporting in onLoading and taskComplete.
     */
    private boolean isAssetRes = true;

    /**
     * 准备重试的数据
     */
    private final List<TaskEntity> retryList = new CopyOnWriteArrayList<>();

    public DownloadSignalCourseWareResHandler(VideoSection section, DataRepo dataRepo, int minProgress, int maxProgress, IHandler nextHandler) {
        super(section, dataRepo, minProgress, maxProgress, nextHandler);
    }

    /**
     * Runs the whole step on the calling thread, which blocks during the request and every
     * download; it returns true on every path and reports outcomes as messages through the
     * callback.
     */
    @Override
    public boolean start(HandlerCallback callback) {
        if (mDataRepo == null || mDataRepo.mHttpManager == null) {
            errorFinish(new UnknownException(ERROR_HTTP_MANAGER_NULL), mMinProgress);
            return true;
        }
        DownloadLogReporter.reportLog(
                getClass().getSimpleName(),
                mSection.vSectionID,
                "开始下载信令课件资源");
        // Stored before the request because errorFinish, finish and the progress updates all read
        // mHandlerCallback.
        mHandlerCallback = callback;
        //获取资源信息
        getCourseWareInfoData();
        if (stateApi == INFO_DATA_SUCCESS) {
            // Courseware that is not signalling skips downloading; finish reports mMaxProgress and
            // moves on to the next handler.
            if (CourseWareParser.parseCourseWareIsSign(mCourseWareInfo)) {
                downLoadAsset();
            } else {
                finish();
            }
        } else if (stateApi == INFO_DATA_FAILURE && !mFailed) {
            errorFinish(new UnknownException(ERROR_COURSE_WARE_INFO_NULL), mMinProgress);
        }
        return true;
    }

    /**
     * 获取课件信息数据，等待请求结束
     */
    private void getCourseWareInfoData() {
        final int indexCount = 1;
        // Both IDs are passed through Integer.parseInt, so a non-empty value that is not numeric
        // makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getStuId()) &&
                !TextUtils.isEmpty(mSection.getvSectionID())) {
            // The latch has a count of one for the single request, and await has no timeout, so
            // the thread waits as long as the HTTP layer takes to call back.
            CountDownLatch doneSingle = new CountDownLatch(indexCount);
            mDataRepo.mHttpManager.postCourseWareInfo(Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()), Integer.parseInt(mSection.getvSectionID()), new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                    try {
                        mCourseWareInfo = (JSONObject) responseEntity.getJsonObject();
                        // The raw reply is also saved to a file keyed by the section ID.
                        DownloadFiler.saveJson(responseEntity.getResult(), mSection.getvSectionID());
                    } catch (Exception e) {
                        DownloadLogger.debug_courseInitFatal(e);
                    } finally {
                        // The state depends only on whether the JSON was assigned: a failing cast
                        // leaves it null and gives FAILURE, while a saveJson error after
                        // assignment still gives SUCCESS.
                        stateApi = mCourseWareInfo != null ? INFO_DATA_SUCCESS : INFO_DATA_FAILURE;
                    }
                    // Counting down after the finally block means stateApi is written before start
                    // reads it.
                    doneSingle.countDown();
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    stateApi = INFO_DATA_FAILURE;
                    doneSingle.countDown();
                }

                @Override
                public void onFailure(String error, Exception e, String errorMsg) {
                    super.onFailure(error, e, errorMsg);
                    stateApi = INFO_DATA_FAILURE;
                    doneSingle.countDown();
                }
            });
            try {
                doneSingle.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted wait counts as a failed request.
                stateApi = INFO_DATA_FAILURE;
            }
        } else {
            errorFinish(new UnknownException(ERROR_STU_PLAN_ID_NULL), mMinProgress);
            // errorFinish has already set mFailed, so start skips its own error report for this
            // case.
            stateApi = INFO_DATA_FAILURE;
        }

    }


    /**
     * 下载资源课件
     */
    private void downLoadAsset() {
        //下载信令初始化资源
        ArrayList<TaskEntity> downloadAsset = CourseWareParser.parseCourseWareAsset(mCourseWareInfo);
        // Shared flag: any failure, cancel, timeout or extraction error clears it, and finish runs
        // only while it is still true.
        AtomicBoolean result = new AtomicBoolean(true);
        if (downloadAsset != null && downloadAsset.size() > 0) {
            for (TaskEntity taskEntity : downloadAsset) {
                downLoad(taskEntity, result, true);
            }
        }
        //下载信令初始化其他资源
        downLoadOther(result);
        // When result is false, the failing path has already sent an ERROR or CANCELED message.
        if (result.get()) {
            finish();
        }
    }

    /**
     * 其他课件资源加载
     */
    private void downLoadOther(AtomicBoolean result) {
        ArrayList<TaskEntity> downLoadOther = CourseWareParser.parseCourseWareAll(mCourseWareInfo);
        if (downLoadOther != null && downLoadOther.size() > 0) {
            mDownLoadOtherNum = downLoadOther.size();
            // Cleared before the loop, so progress advances only for these files; finished assets
            // add their size to the total but move no progress.
            isAssetRes = false;
            for (TaskEntity taskEntity : downLoadOther) {
                downLoad(taskEntity, result, false);
            }
        }
    }

    /**
     * Downloads one file and blocks until it completes, fails, is cancelled or ten minutes pass.
     * igrErr true marks an asset file, whose failure or timeout fails the handler. With false, a
     * failure while ignoreError holds is queued for retry and treated as success.
     */
    private void downLoad(final TaskEntity taskEntity, final AtomicBoolean result, final boolean igrErr) {
        if (mCanceled || mFailed) return;

        // A missing download manager, entity or destination path fails the whole handler at
        // mMaxProgress.
        if (mDataRepo.mDownloadManager == null ||
                taskEntity == null ||
                TextUtils.isEmpty(taskEntity.getDstPath())) {
            result.set(false);
            errorFinish(new UnknownException(ERROR_URL_OR_BEAN_OR_DOWNLOAD_NULL), mMaxProgress);
            return;
        }

        // A file already present at the destination or the copy path is counted without
        // downloading, and its size is taken from the destination path.
        if (DownloadFiler.fileExist(taskEntity.getDstPath(), taskEntity.getCopyResPath())) {
            mTotalLength = new File(taskEntity.getDstPath()).length();
            taskComplete();
        } else {
            final CountDownLatch doneSingle = new CountDownLatch(1);
            final AtomicBoolean success = new AtomicBoolean(false);
            // Data is written to a temp path and copied to the destination only on completion, so
            // a partial download never sits at the destination.
            final String tempPath = DownloadFiler.getTempFile(taskEntity.getDstPath());
            Downloader.creator(this)
                    .load(taskEntity.getFileUrl())
                    .setTaskType("Signalling")
                    .addListener(new SimpleTaskListener() {
                        @Override
                        public void onTaskStart(AbsTask task) {
                            mCurrentTask = task;
                        }

                        @Override
                        public void onTaskRunning(AbsTask task, String msg, long length) {
                            if (mCanceled || mFailed) return;
                            // Only non-asset files report byte progress; each tick replaces
                            // mTotalLength with the task's file size.
                            if (!isAssetRes) {
                                mTotalLength = task.getFileSize();
                                onLoading(mTotalLength, length);
                            }
                        }

                        @Override
                        public void onTaskFail(AbsTask task, String e) {
                            // A failed non-asset file is forgiven while ignoreError holds; any
                            // other failure fails the handler.
                            if (!igrErr && ignoreError()) {
                                // Queued first, so the waiting thread sees it in retryList and
                                // calls taskComplete instead of unZip.
                                retryList.add(taskEntity);
                                // Even after a stop, the latch must be released, or the thread
                                // blocked in downLoad would wait out the full timeout.
                                if (mCanceled || mFailed) {
                                    doneSingle.countDown();
                                    return;
                                }
                                mCurrentTask = null;
                                DownloadLogReporter.reportLog(
                                        getClass().getSimpleName(),
                                        mSection.vSectionID,
                                        "开始下载信令课件资源失败,转为成功, filePath = " + task.getFilePath() + " , e = " + e);
                                success.compareAndSet(false, true);
                            } else {
                                result.set(false);
                                if (mCanceled || mFailed) {
                                    doneSingle.countDown();
                                    return;
                                }
                                DownloadLogReporter.reportLog(
                                        getClass().getSimpleName(),
                                        mSection.vSectionID,
                                        "开始下载信令课件资源失败, filePath = " + task.getFilePath() + " , e = " + e);
                                // The partial temp file is removed and mFailed is set before the
                                // error is reported.
                                downloadErrorOrCancelled(tempPath);
                                errorFinish(new UnknownException(e), mMaxProgress);
                            }
                            doneSingle.countDown();
                            DownloadLogReporter.ywDownloadWaring(mSection.vSectionID);
                        }

                        @Override
                        public void onTaskCancel(AbsTask task) {
                            // A cancelled download reports CANCELED at mMaxProgress rather than
                            // ERROR.
                            result.set(false);
                            if (mCanceled || mFailed) {
                                doneSingle.countDown();
                                return;
                            }
                            downloadErrorOrCancelled(tempPath);
                            mHandlerCallback.callback(DownloadSignalCourseWareResHandler.this,
                                    new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.CANCELED));
                            doneSingle.countDown();
                        }

                        @Override
                        public void onTaskComplete(AbsTask task) {
                            if (mCanceled || mFailed) {
                                doneSingle.countDown();
                                return;
                            }
                            mCurrentTask = null;
                            // The temp file is copied to the destination and then deleted, and the
                            // size is measured at the destination for taskComplete.
                            File temp = new File(task.getFilePath());
                            XesFileUtils.copyFile(temp, new File(taskEntity.getDstPath()));
                            XesFileUtils.deleteFile(temp);
                            mTotalLength = new File(taskEntity.getDstPath()).length();
                            success.compareAndSet(false, true);
                            doneSingle.countDown();
                        }
                    })
                    .setFilePath(tempPath)
                    .start();
            try {
                // Waits at most 10 minutes per file. On timeout success stays false, so the file
                // is neither unzipped nor counted; a required asset that times out is cancelled
                // and fails the handler.
                if (!doneSingle.await(10, TimeUnit.MINUTES) && igrErr) {
                    result.set(false);
                    // Read into a local before downloadErrorOrCancelled clears the field, so the
                    // running task can still be cancelled.
                    AbsTask currentTask = mCurrentTask;
                    downloadErrorOrCancelled(tempPath);
                    if (currentTask != null) {
                        currentTask.cancel();
                    }
                    errorFinish(new UnknownException(taskEntity.getFileUrl() + " download timeout"), mMaxProgress);
                } else if (success.get()) {
                    // A queued failure counts toward progress without extraction.
                    if (retryList.contains(taskEntity)) {
                        taskComplete();
                    } else {
                        unZip(taskEntity, result);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否忽略信令课程的非必需下载失败
     */
    private boolean ignoreError() {
        // True only when a network is available and the remote setting is not the string "false";
        // an unset value compares unequal through TextUtils.equals, so ignoring stays on, and with
        // no network every failure is fatal.
        return NetWorkHelper.isNetworkAvailable(ContextManager.getContext()) && !TextUtils.equals(PzcenterBll.getInstance().getConfigure("DownloadSignalCourseWareResHandler.ignoreError"), "false");
    }

    @Override
    public void cancel() {
        super.cancel();
        // Besides the base cancel, stops the download in flight, if there is one.
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
        }
    }

    /**
     * Shared by the fail, cancel and timeout paths: it marks the handler failed, drops the task
     * reference and removes the partial temp file.
     */
    private void downloadErrorOrCancelled(String tempPath) {
        mFailed = true;
        mCurrentTask = null;
        XesFileUtils.deleteFile(tempPath);
    }

    private void onLoading(long total, long current) {
        // Each other file owns an equal slice of the range. For example, with min 20, max 80 and 3
        // files, each slice is 20; the first file at half gives 0.5*20+20=30, and after one
        // finished file (40) the second at a quarter gives 45.
        float progress = current * 1.0f / total * ((mMaxProgress - mMinProgress) * 1.0f / mDownLoadOtherNum) + (mLastCompleteProgress == 0 ? mMinProgress : mLastCompleteProgress);
        // Only a rise is reported, so progress never moves backward between files.
        if (progress > mLastLoadingProgress) {
            int intProgress = (int) progress;
            if (shouldCallbackRunning(intProgress)) {
                // The finished size scales the running total by the percentage: 45 with a total of
                // 2,000,000 gives 900,000.
                long finishedSize = intProgress * mDataRepo.totalLength / 100;
                mHandlerCallback.callback(DownloadSignalCourseWareResHandler.this,
                        new YwDownloadMsg(intProgress, finishedSize, mDataRepo.totalLength, YwDownloadMsg.DownloadState.RUNNING));
            }
            mLastLoadingProgress = progress;
        }

    }

    private void taskComplete() {
        // totalLength lives in the shared DataRepo, so it is updated under the DataRepo class
        // lock.
        synchronized (DataRepo.class) {
            mDataRepo.totalLength += mTotalLength;
            mTotalLength = 0;
        }
        if (!isAssetRes) {
            float eachDeltaP = (mMaxProgress - mMinProgress) * 1.0f / mDownLoadOtherNum;
            // Zero means nothing has completed yet. The first completion truncates to an int: with
            // min 20, max 40 and 3 files, the slice is 6.67, the first completion gives 26, the
            // second 32.67 and the third 39.33.
            if (mLastCompleteProgress == 0) {
                mLastCompleteProgress = (int) (eachDeltaP + mMinProgress);
            } else {
                mLastCompleteProgress = mLastCompleteProgress + eachDeltaP;
            }

            if (shouldCallbackRunning((int) mLastCompleteProgress)) {
                long finishedSize = (int) mLastCompleteProgress * mDataRepo.totalLength / 100;
                mHandlerCallback.callback(DownloadSignalCourseWareResHandler.this, new YwDownloadMsg((int) mLastCompleteProgress, finishedSize, mDataRepo.totalLength, YwDownloadMsg.DownloadState.RUNNING));
            }
        }
    }

    private void errorFinish(Throwable e, int progress) {
        // mFailed is set before the message so that pending downloads and callbacks stop.
        mFailed = true;
        mHandlerCallback.callback(DownloadSignalCourseWareResHandler.this, new YwDownloadMsg(progress, YwDownloadMsg.DownloadState.ERROR, e));
    }

    private void finish() {
        int curProgress = mMaxProgress;
        if (shouldCallbackRunning(curProgress)) {
            long finishedSize = curProgress * mDataRepo.totalLength / 100;
            mHandlerCallback.callback(DownloadSignalCourseWareResHandler.this, new YwDownloadMsg(curProgress, finishedSize, mDataRepo.totalLength, YwDownloadMsg.DownloadState.RUNNING));
        }
        // Control passes to the next handler before the retries start, so their results never
        // affect this handler's outcome.
        next(mHandlerCallback);
        doRetryList();
    }

    /**
     * 重试列表中的无法必须下载的任务
     */
    private void doRetryList() {
        // The retries run without a latch or failure handling; only a completed download is copied
        // to its destination.
        if (!retryList.isEmpty()) {
            for (final TaskEntity taskEntity : retryList) {
                final String tempPath = DownloadFiler.getTempFile(taskEntity.getDstPath());
                Downloader.creator(this)
                        .load(taskEntity.getFileUrl())
                        .setTaskType("Signalling")
                        .addListener(new SimpleTaskListener() {
                            @Override
                            public void onTaskComplete(AbsTask task) {
                                File temp = new File(task.getFilePath());
                                XesFileUtils.copyFile(temp, new File(taskEntity.getDstPath()));
                                XesFileUtils.deleteFile(temp);
                            }
                        })
                        .setFilePath(tempPath)
                        .start();
            }
        }
        // The list is cleared right after the downloads start; each listener keeps its own
        // taskEntity reference.
        retryList.clear();
    }

    /**
     * 解压文件
     */
    private void unZip(TaskEntity taskEntity, final AtomicBoolean result) {
        // ".zip" anywhere in the URL selects extraction, so a URL such as "a.zip?x=1" also
        // matches.
        if (taskEntity.getFileUrl().contains(ZIP)) {
            File orignalFile = new File(taskEntity.getDstPath());
            final CountDownLatch doneSingle = new CountDownLatch(1);
            // The archive is handed to ZipUtils.zipFile, with the folder that contains the
            // destination file as the second argument.
            ZipUtils.zipFile(new File(taskEntity.getDstPath()), new File(orignalFile.getParent()), new ZipCallBack<Integer>() {
                @Override
                public void onDataSucess() {
                    doneSingle.countDown();
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    // A failure clears result and fails the handler, so downLoadAsset skips
                    // finish.
                    result.set(false);
                    errorFinish(new UnknownException(failMsg), mMaxProgress);
                    doneSingle.countDown();
                }

                @Override
                public void onProgressUpdate(Integer... percent) {

                }
            });
            try {
                // The return value of await is ignored, so taskComplete runs after success,
                // failure or the 30-second timeout alike.
                doneSingle.await(30, TimeUnit.SECONDS);
                taskComplete();
            } catch (InterruptedException e) {
                e.printStackTrace();
                taskComplete();
            }
        } else {
            taskComplete();
        }
    }
}
