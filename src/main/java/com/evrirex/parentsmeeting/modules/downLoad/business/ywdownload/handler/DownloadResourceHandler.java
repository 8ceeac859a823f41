/*
 * Gathers image and video URLs from the question entries in the shared data repository, then
 * downloads each one in turn into a per-section course file, reporting weighted progress between
 * the handler's min and max progress. start walks the question list and builds an ordered,
 * de-duplicated URL map in which true marks a video (a backup or stream URL) and false marks an
 * image, summing weights into mProgressStep. Each URL downloads to a temp path while the calling
 * thread blocks on a latch until a listener callback ends it or ten minutes pass; finished temp
 * files are copied to the final path. Cancel, failure and timeout set flags that stop the loop;
 * otherwise control passes to the next handler.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载图片、视频资源
 */
public class DownloadResourceHandler extends AbsHandler {
    /** 图片权重 */
    private static final int RATIO_IMAGE = 1;
    /** 视频权重 */
    private static final int RATIO_VIDEO = 10;
    /**
     * Minimum gap in milliseconds between a question's timeStamp and the next question's timeStamp
     * for its backup stream to be kept.
     */
    private static final int YW_COURSE_STREAM_MIN_DURATION_MS = 3000;
    /**
     * Sum of the weights of all queued URLs, 1 per image and 10 per video, used to split the
     * progress range; e.g. 2 images and 1 video give 12, so with range 20 to 80 each image is
     * worth 5 points and the video 50.
     */
    private int mProgressStep;
    /**
     * Size reported by the running task for the current URL; reset to 0 before each download and
     * passed on to onComplete.
     */
    private long mTotalLength;
    /** 用于去重 */
    private Map<String, Boolean> downloadUrlMap = new LinkedHashMap<>();
    /**
     * Task now running, set when the listener sees it start and cleared on every ending callback;
     * cancel() and the timeout path copy it to a local before stopping it, since a callback may
     * clear it meanwhile.
     */
    private AbsTask mCurrentTask;
    /**
     * Set on the first failure, timeout or interruption; later callbacks then only release the
     * latch, and the URL loop returns without calling next.
     */
    private boolean mFailed;
    /**
     * Progress reached after the last finished URL, built up in onComplete; 0 means no URL has
     * finished yet.
     */
    private float mLastCompleteProgress;
    /**
     * Highest progress reported while a video streams, so onLoading only ever reports increases.
     */
    private float mLastLoadingProgress;

    public DownloadResourceHandler(VideoSection videoSection, DataRepo dataRepo, int minProgress, int maxProgress, IHandler nextHandler
    ) {
        super(videoSection, dataRepo, minProgress, maxProgress, nextHandler);
    }

    /**
     * Returns true on every path; results travel through the callback and the call to next. Runs
     * synchronously, blocking the caller through each download.
     */
    @Override
    public boolean start(final HandlerCallback callback) {
        List<VideoQuestionEntity> mVideoQuestions = mDataRepo.mVideoQuestions;
        // With no questions, RUNNING is reported at the min progress with a total of 100, and
        // control moves straight to the next handler.
        if (mVideoQuestions == null || mVideoQuestions.size() == 0) {
            callback.callback(this, new YwDownloadMsg(mMinProgress, mMinProgress, 100, YwDownloadMsg
                    .DownloadState.RUNNING));
            next(callback);
            return true;
        }
        for (int i = 0; i < mVideoQuestions.size(); i++) {
            VideoQuestionEntity questionEntity = mVideoQuestions.get(i);
            // Categories 50 and 192 carry images and maybe a backup stream; category 142 carries a
            // stream URL.
            if (questionEntity.getvCategory() == 50
                    || questionEntity.getvCategory() == 192) {
                Map<String, Boolean> urlMap = parsePicAndVideoUrl(questionEntity.getOrgDataStr());
                // null comes back when the data is missing, unparsable or has no properties
                // object.
                if (null == urlMap) {
                    continue;
                }
                boolean existNextAvailableEntity = existNextAvailableEntity(mVideoQuestions, i);
                for (Map.Entry<String, Boolean> urlEntry : urlMap.entrySet()) {
                    // A URL already queued by an earlier question is skipped, so it is downloaded
                    // and weighted once.
                    if (downloadUrlMap.containsKey(urlEntry.getKey())) {
                        continue;
                    }
                    // A backup stream is dropped unless the next question starts at least 3 s
                    // later; e.g. timestamps 10000 and 12000 drop it, 10000 and 13000 keep it.
                    // Images are queued regardless.
                    if (urlEntry.getValue() && !existNextAvailableEntity) {
                        continue;
                    }
                    downloadUrlMap.put(urlEntry.getKey(), urlEntry.getValue());
                    mProgressStep += !urlEntry.getValue() ? RATIO_IMAGE : RATIO_VIDEO;
                }
            }else if (questionEntity.getvCategory() == 142) {
                String streamUrl = parseVideoUrl(questionEntity.getOrgDataStr());
                if (downloadUrlMap.containsKey(streamUrl)) {
                    continue;
                }

                // The stream URL is queued as a video with weight 10.
                downloadUrlMap.put(streamUrl, true);
                mProgressStep += RATIO_VIDEO;
            }
        }

        DownloadLogReporter.reportLog(getClass().getSimpleName(), mSection.vSectionID, downloadUrlMap.keySet().toString());
        for (final String url : downloadUrlMap.keySet()) {
            // Checked before each URL, so a cancel or failure during the previous download ends
            // the loop here.
            if (mCanceled || mFailed) {
                return true;
            }

            final String path = CourseResourceUtil.getPicCourseFileByPlanIdNonNull(url, mSection.getvSectionID());
            File file = new File(path);
            // An existing non-empty file counts as a success with its own size, still advancing
            // progress.
            if (file.exists() && file.length() > 0) {
                onComplete(callback, url, true, file.length());
                DownloadLogReporter.reportLog(getClass().getSimpleName(), mSection.vSectionID, url + " 文件已经存在");
                continue;
            }
            // 创建目录
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }

            // The download lands in a temp file; a leftover temp file is deleted first so the new
            // download starts from empty.
            final String tempPath = CourseResourceUtil.getCourseResTempFile(url);
            File file1 = new File(tempPath);
            if (file1.exists()) {
                file1.delete();
            } else {
                File parentTemp = file1.getParentFile();
                if (!parentTemp.exists()) {
                    parentTemp.mkdirs();
                }
            }

            // The latch makes the loop wait for exactly one ending callback per URL.
            final CountDownLatch downSingle = new CountDownLatch(1);
            mTotalLength = 0;
            Downloader.creator(this).load(url)
                    .addListener(new SimpleTaskListener() {
                        @Override
                        public void onTaskStart(AbsTask task) {
                            mCurrentTask = task;
                        }

                        // A cancel that did not come from an earlier cancel or failure is treated
                        // as a failure: the temp file is removed, progress advances with no bytes
                        // counted, and CANCELED is reported at max progress.
                        @Override
                        public void onTaskCancel(AbsTask task) {
                            mCurrentTask = null;
                            if (mCanceled || mFailed) {
                                downSingle.countDown();
                                return;
                            }

                            XesFileUtils.deleteFile(tempPath);
                            mFailed = true;
                            onComplete(callback, url, false, mTotalLength);
                            callback.callback(DownloadResourceHandler.this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.CANCELED));
                            downSingle.countDown();
                        }

                        // A failed backup stream counts as a success with whatever size was seen
                        // when ignoreError allows it; any other failure deletes the temp file,
                        // sets mFailed and reports ERROR at max progress.
                        @Override
                        public void onTaskFail(AbsTask task, final String err) {
                            mCurrentTask = null;
                            if (mCanceled || mFailed) {
                                downSingle.countDown();
                                return;
                            }

                            DownloadLogReporter.reportLog(DownloadResourceHandler.class.getSimpleName(), mSection.vSectionID, url +
                                    " download failed : " + err);
                            DownloadLogReporter.ywDownloadWaring(mSection.vSectionID);
                            Boolean backup = downloadUrlMap.get(url);
                            if (backup == null || !backup || !ignoreError()) {
                                XesFileUtils.deleteFile(tempPath);
                                mFailed = true;
                                onComplete(callback, url, false, mTotalLength);
                                callback.callback(DownloadResourceHandler.this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.ERROR,
                                        new UnknownException(err)));
                            } else {
                                onComplete(callback, url, true, mTotalLength);
                            }
                            downSingle.countDown();
                        }

                        @Override
                        public void onTaskComplete(AbsTask task) {
                            mCurrentTask = null;
                            if (mCanceled || mFailed) {
                                downSingle.countDown();
                                return;
                            }

                            // The finished temp file is copied to the final path and then deleted;
                            // the size from the last running callback is added to the total.
                            File temp = new File(task.getFilePath());
                            DownloadLogReporter.reportLog(DownloadResourceHandler.class.getSimpleName(), mSection.vSectionID, url +
                                    " download completed, file size = " + temp.length());
                            XesFileUtils.copyFile(temp, new File(path));
                            XesFileUtils.deleteFile(temp);
                            onComplete(callback, url, true, mTotalLength);
                            downSingle.countDown();
                        }

                        // Only records the size and reports progress within the file; onLoading
                        // ignores image URLs.
                        @Override
                        public void onTaskRunning(AbsTask task, String fileName, long fileLength) {
                            if (mCanceled || mFailed) {
                                return;
                            }

                            mTotalLength = task.getFileSize();
                            onLoading(callback, url, mTotalLength, fileLength);
                        }
                    })
                    .setFilePath(tempPath)
                    .start();

            try {
                // Each URL gets ten minutes; on timeout the failure flag is set before cancelling
                // the task, so its cancel callback only releases the latch, and ERROR is reported
                // here.
                if (!downSingle.await(10, TimeUnit.MINUTES)) {
                    mFailed = true;
                    AbsTask currentTask = mCurrentTask;
                    if (currentTask != null) {
                        currentTask.cancel();
                    }
                    callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.ERROR,
                            new UnknownException(url + " download timeout")));
                }
            } catch (InterruptedException e) {
                // Interruption while waiting also ends the whole handler with ERROR.
                e.printStackTrace();
                DownloadLogReporter.reportLog(DownloadResourceHandler.class.getSimpleName(), mSection.vSectionID, url +
                        " download failed : " + Log.getStackTraceString(e));
                mFailed = true;
                callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.ERROR, e));
            }
        }
        // The next handler runs only when every URL finished without a cancel or failure.
        if (mCanceled || mFailed) {
            return true;
        }
        next(callback);
        return true;
    }

    /**
     * 视频流下载失败时是否忽略错误
     */
    private boolean ignoreError() {
        // True only when the network is up and the config value is not exactly "false"; a missing
        // value therefore means errors are ignored.
        Context context = ContextManager.getContext();
        return NetWorkHelper.isNetworkAvailable(context) && !TextUtils.equals(PzcenterBll.getInstance().getConfigure("DownloadSignalCourseWareResHandler.ignoreError"), "false");
    }
    /**
     * 与下一题的时间戳间隔不小于3秒时才下载推流视频
     */
    private boolean existNextAvailableEntity(List<VideoQuestionEntity> questionEntities, int currQuestionIndex) {
        // The last question has no next one, so its backup stream is never queued.
        if (questionEntities == null || questionEntities.size() <= currQuestionIndex + 1) return false;

        VideoQuestionEntity currEntity = questionEntities.get(currQuestionIndex);
        VideoQuestionEntity nextEntity = questionEntities.get(currQuestionIndex + 1);
        long currTimeStamp = getTimeStamp(currEntity);
        long nextTimeStamp = getTimeStamp(nextEntity);

        // -1 marks unparsable data or no properties object; properties without timeStamp yield 0
        // from optLong.
        if (currTimeStamp == -1 || nextTimeStamp == -1) return false;
        return nextTimeStamp - currTimeStamp >= YW_COURSE_STREAM_MIN_DURATION_MS ? true : false;
    }

    private long getTimeStamp(VideoQuestionEntity entity) {
        try {
            JSONObject orgDataObj = new JSONObject(entity.getOrgDataStr());
            JSONObject properties = orgDataObj.optJSONObject("properties");
            return properties != null ? properties.optLong("timeStamp") : -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void cancel() {
        // After the inherited cancel, the running task is also cancelled so the blocked wait in
        // start can end through the task's callback.
        super.cancel();
        AbsTask currentTask = mCurrentTask;
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    private void onComplete(HandlerCallback callback, String url, boolean success, long length) {
        // Each finished URL adds its weighted share; the first completion truncates min plus share
        // to an int. E.g. min 20, max 80, step 12: an image gives 25, then a video gives 75.
        int wholeProgress = mMaxProgress - mMinProgress;
        Boolean backup = downloadUrlMap.get(url);
        float singleProgress = wholeProgress * 1.0f / mProgressStep * (backup != null && backup ? RATIO_VIDEO : RATIO_IMAGE);
        if (mLastCompleteProgress == 0) {
            mLastCompleteProgress = (int) (mMinProgress + singleProgress);
        } else {
            mLastCompleteProgress += singleProgress;
        }

        // Updates to the repository's shared total are serialized with any other code locking
        // DataRepo.class; failures add no bytes.
        synchronized (DataRepo.class) {
            if (success) {
                mDataRepo.totalLength += length;
            }
        }

        if (shouldCallbackRunning((int) mLastCompleteProgress)) {
            // Bytes done are estimated as the progress value taken as a percent of the running
            // total; sending depends on the inherited shouldCallbackRunning.
            callback.callback(DownloadResourceHandler.this, new YwDownloadMsg((int) mLastCompleteProgress, (int) mLastCompleteProgress * mDataRepo.totalLength / 100, mDataRepo
                    .totalLength, YwDownloadMsg
                    .DownloadState.RUNNING));
        }
    }

    /**
     * Only videos report progress within a file: the fraction finished times the video's share,
     * added to the last completed progress, or to min before any completion.
     */
    private void onLoading(final HandlerCallback callback, String url, long length, long finishLength) {
        int wholeProgress = mMaxProgress - mMinProgress;
        Boolean backup = downloadUrlMap.get(url);
        if (backup == null || !backup) {
            return;
        }
        // E.g. min 20, range 60, step 12, video share 50, after one image at 25: half downloaded
        // gives 0.5 * 50 + 25 = 50.
        float curProgress = finishLength * 1.0f / length * (wholeProgress * 1.0f / mProgressStep * RATIO_VIDEO) + (mLastCompleteProgress == 0 ? mMinProgress : mLastCompleteProgress);
        if (curProgress > mLastLoadingProgress) {
            if (shouldCallbackRunning((int) curProgress)) {
                callback.callback(DownloadResourceHandler.this, new YwDownloadMsg(
                        (int) curProgress, (int) curProgress * mDataRepo.totalLength / 100, mDataRepo
                        .totalLength, YwDownloadMsg.DownloadState.RUNNING));
            }
            mLastLoadingProgress = curProgress;
        }

    }

    /**
     * 解析视频url地址
     */
    private String parseVideoUrl(String videoOrgData) {
        if (videoOrgData == null) {
            return null;
        }

        try {
            JSONObject videoObject = new JSONObject(videoOrgData);
            JSONObject videoObjectProperties = videoObject.optJSONObject("properties");
            if (videoObjectProperties != null) {
                // optString yields an empty string when videoUrl is absent.
                return videoObjectProperties.optString("videoUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析图片及备用视频url地址
     */
    private Map<String, Boolean> parsePicAndVideoUrl(String orgData) {
        if (orgData == null) {
            return null;
        }

        try {
            Map<String, Boolean> ret = new LinkedHashMap<>();
            JSONObject cmsObj = new JSONObject(orgData);
            JSONObject propertiesObj = cmsObj.optJSONObject("properties");
            if (propertiesObj != null) {
                // A single imgUrl takes precedence; the imageUrl array is read only when imgUrl is
                // empty.
                String singleImgUrl = propertiesObj.optString("imgUrl");
                if (!TextUtils.isEmpty(singleImgUrl)) {
                    ret.put(singleImgUrl, false);
                } else {
                    JSONArray imgUrlArr = propertiesObj.optJSONArray("imageUrl");
                    if (imgUrlArr != null && imgUrlArr.length() > 0) {
                        for (int i = 0; i < imgUrlArr.length(); i++) {
                            String imgUrl = imgUrlArr.optString(i);

                            if (!TextUtils.isEmpty(imgUrl)) {
                                ret.put(imgUrl, false);
                            }
                        }
                    }
                }
                // The backup stream URL is marked true so it is weighted as a video and its
                // failure may be ignored.
                JSONObject backupObj = propertiesObj.optJSONObject("backUpInfo");
                if (backupObj != null) {
                    String url = backupObj.optString("rtmpBackUpUrl");
                    if (!TextUtils.isEmpty(url)) {
                        ret.put(url, true);
                    }
                }
                // The map may be empty when properties hold no usable URLs; null is returned only
                // for missing or bad data.
                return ret;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
