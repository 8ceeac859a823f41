/*
 * Downloads and unpacks zip packages in turn while driving a progress bar: the common package
 * fills 5 to 40 percent, the content request shows 50, and the H5 topic packages share 50 to 100.
 * Each checkAll stamps a new run number and every later step checks it, so results that arrive
 * late from an earlier run are dropped. Packages go into folders named by their md5 (or the url's
 * hash) and are reused once a ".done" marker exists. The id setters must run before checkAll,
 * since the content request reads them.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ZipExtractorTask;
import com.evrirex.lib.framework.utils.ZipProg;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.ChiPreviewMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvApiManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvDownloadListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvHttpCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.PreviewContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gets everything a preview needs onto the device before it starts: the common package (voices
 * and sound effects with their map, shared by all previews; fetched once per checksum), the
 * preview content of the plan, and the package of each H5 topic. Progress is shown through the
 * presenter's view with the current tip; tips change every few seconds while loading. Any failure
 * shows an error with a retry that runs checkAll again. On success the view gets the content and
 * the folder of the common package.
 */
public class ResChecker {

    private static final long TIP_INTERVAL = 3000;
    private static final String ROOT_DIR = "parentsmeeting/chipreview/";

    private final ChiPreviewMainPresenter mPresenter;
    private final String mResourceUrl;
    private final String mResourceMd5;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Request ids read by loadContent when the content request goes out.
     */
    private String mCatId, mStuCouId, mPlanId, mTaskId, mOriginPlanId, mCourseId;
    private String mProgressTip;
    /**
     * Set by fail and cleared by the retry; while set, the tip runnable stops rescheduling itself.
     */
    private boolean mHasFail;
    private boolean mRunning;
    /**
     * Last percent shown, so a tip change can redraw the bar without moving it.
     */
    private int mPercent;
    private List<String> mTips;
    /**
     * Incremented by checkAll, so results of an earlier run are ignored.
     */
    private int mRun;

    private final Runnable mTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mHasFail || mTips == null || mTips.isEmpty()) {
                return;
            }
            // Any tip may come up, including the one already shown: with 4 tips, nextInt(4) gives
            // 0 to 3.
            mProgressTip = mTips.get(new Random().nextInt(mTips.size()));
            view().showProgress(mPercent, mProgressTip);
            mHandler.postDelayed(this, TIP_INTERVAL);
        }
    };

    public ResChecker(ChiPreviewMainPresenter presenter, String resourceUrl, String resourceMd5) {
        mPresenter = presenter;
        mResourceUrl = resourceUrl;
        mResourceMd5 = resourceMd5;
    }

    public ResChecker setCatId(String catId) {
        mCatId = catId;
        return this;
    }

    public ResChecker setStuCouId(String stuCouId) {
        mStuCouId = stuCouId;
        return this;
    }

    public ResChecker setPlanId(String planId) {
        mPlanId = planId;
        return this;
    }

    public ResChecker setTaskId(String taskId) {
        mTaskId = taskId;
        return this;
    }

    public ResChecker setOriginPlanId(String originPlanId) {
        mOriginPlanId = originPlanId;
        return this;
    }

    public ResChecker setProgressTip(String progressTip) {
        mProgressTip = progressTip;
        return this;
    }

    public ResChecker setCourseId(String courseId) {
        mCourseId = courseId;
        return this;
    }

    public ResChecker setHasFail(boolean hasFail) {
        mHasFail = hasFail;
        return this;
    }

    private ChiPreviewMainContract.View view() {
        return mPresenter.getView();
    }

    /**
     * Changes the progress tip every few seconds, picked from tips, until loading ends or fails.
     */
    public void startRefreshTip(List<String> tips) {
        // Copies the list so later changes by the caller don't reach the runnable; removing
        // pending callbacks keeps a second call from starting a second chain that would change
        // tips twice as often.
        mTips = tips == null ? null : new ArrayList<>(tips);
        mHandler.removeCallbacks(mTipRunnable);
        mHandler.postDelayed(mTipRunnable, TIP_INTERVAL);
    }

    /**
     * Starts (again) from the common package.
     */
    public void checkAll() {
        mRunning = true;
        // The stamp every callback compares against mRun; a retry raises mRun and so makes the
        // older run's callbacks return early.
        final int run = ++mRun;
        progress(5);
        final File dir = commonDir();
        // A cached common package skips the download, so the bar jumps from 5 to 50.
        if (isReady(dir)) {
            loadContent(run, dir);
            return;
        }
        if (TextUtils.isEmpty(mResourceUrl)) {
            fail(run, "资源地址为空");
            return;
        }
        fetchPackage(run, mResourceUrl, mResourceMd5, dir, 5, 40, new Runnable() {
            @Override
            public void run() {
                loadContent(run, dir);
            }
        });
    }

    private File root() {
        return XesFileUtils.createOrExistsSDCardDirForFile(ROOT_DIR);
    }

    private File commonDir() {
        // String.valueOf turns a null url into "null", so hashing never throws here.
        String name = !TextUtils.isEmpty(mResourceMd5) ? mResourceMd5 : String.valueOf(String.valueOf(mResourceUrl).hashCode());
        return new File(root(), "common" + File.separator + name);
    }

    /**
     * A package folder counts as ready once unpacking finished, marked by a ".done" file.
     */
    private static boolean isReady(File dir) {
        // The marker is written only after a successful unpack, so a folder left half unpacked is
        // downloaded again.
        return new File(dir, ".done").exists();
    }

    private void loadContent(final int run, final File commonDir) {
        // A stale run stops here before it requests content or moves the bar.
        if (run != mRun) {
            return;
        }
        progress(50);
        ChipvApiManager.getInstance().getPreloadRes(mCourseId, mTaskId, mStuCouId, mOriginPlanId,
                new ChipvHttpCallback<PreviewContent>(false) {
                    @Override
                    protected void onPmSuccess(PreviewContent content) {
                        fetchTopicPackages(run, content, commonDir, 0);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        fail(run, TextUtils.isEmpty(msg) ? "加载失败，请检查网络" : msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        fail(run, TextUtils.isEmpty(responseEntity.getErrorMsg()) ? "出了点错误，请稍后重试" : responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * Fetches the packages of the H5 topics one after another, from index on; each H5 topic's
     * h5Path is set to its unpacked folder.
     */
    private void fetchTopicPackages(final int run, final PreviewContent content, final File commonDir, final int index) {
        if (run != mRun) {
            return;
        }
        List<TopicContent> topics = content.getTopicContents();
        int count = topics == null ? 0 : topics.size();
        for (int i = index; i < count; i++) {
            final TopicContent topic = topics.get(i);
            // Only question type "10" topics with a package need a download; the others are passed
            // over without moving the bar.
            if (!"10".equals(topic.getQuestionType()) || TextUtils.isEmpty(topic.getResourcePackage())) {
                continue;
            }
            String name = !TextUtils.isEmpty(topic.getResourcePackageMd5()) ? topic.getResourcePackageMd5()
                    : String.valueOf(topic.getResourcePackage().hashCode());
            final File dir = new File(root(), "topic" + File.separator + name);
            final int next = i + 1;
            // Each topic gets an equal slice, multiplying before the integer division. Example: 4
            // topics, i = 1: from = 50 + 50 * 1 / 4 = 62, to = 75. Skipped topics count in the
            // total, so their slices are jumped over.
            int from = 50 + 50 * i / count;
            int to = 50 + 50 * next / count;
            // A ready folder only sets the path and the loop goes on at once, with no download.
            if (isReady(dir)) {
                topic.setH5Path(dir.getAbsolutePath());
                continue;
            }
            fetchPackage(run, topic.getResourcePackage(), topic.getResourcePackageMd5(), dir, from, to, new Runnable() {
                @Override
                public void run() {
                    topic.setH5Path(dir.getAbsolutePath());
                    fetchTopicPackages(run, content, commonDir, next);
                }
            });
            // Only one download runs at a time; its completion runnable sets the path and resumes
            // the loop at next.
            return;
        }
        // Reached when every topic is handled, or at once when there are no topics, so an empty
        // list still succeeds.
        mRunning = false;
        mHandler.removeCallbacks(mTipRunnable);
        progress(100);
        view().hideProgress();
        view().onReloadResSuccess(content, commonDir.getAbsolutePath());
    }

    /**
     * Downloads the package at url, checks it against md5 (when given), unpacks it into dir and
     * then runs next. Progress moves from "from" to "to" percent.
     */
    private void fetchPackage(final int run, String url, final String md5, final File dir, final int from, final int to,
                              final Runnable next) {
        // Zips are downloaded into a shared "zip" folder, named after the target folder.
        final File zipDir = new File(root(), "zip");
        zipDir.mkdirs();
        final String zipName = dir.getName() + ".zip";
        ChipvApiManager.getInstance().downRes(url, zipDir.getAbsolutePath(), zipName, dir.getName(), new ChipvDownloadListener() {
            @Override
            public void onProgressChange(long currentSize, long totalSize) {
                // Guards against an unknown or wrong total. Example: 50 of 200 bytes, from 5 to
                // 40: 5 + 35 * 50 / 200 = 13. A total of 0 with 300 bytes read gives max 300, done
                // 0, so the bar stays at from.
                long max = Math.max(currentSize, totalSize);
                long done = Math.min(currentSize, totalSize);
                final int percent = max <= 0 ? from : (int) (from + (to - from) * done / max);
                // Each listener result is posted to the main-thread handler and checked against
                // the run stamp before it touches fields or the view.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (run == mRun) {
                            progress(percent);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String fileType, final String filePath) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        unpack(run, new File(filePath), md5, dir, next);
                    }
                });
            }

            @Override
            public void onFail(int typeDownload, String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(run, "资源下载失败，请检查网络");
                    }
                });
            }
        });
    }

    private void unpack(final int run, final File zip, String md5, final File dir, final Runnable next) {
        if (run != mRun) {
            return;
        }
        // The check ignores case and runs only when an md5 is given; a mismatch deletes the zip so
        // a retry downloads it fresh.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(XesFileUtils.getFileMD5ToString(zip))) {
            XesFileUtils.deleteFile(zip);
            fail(run, "资源校验失败，请重试");
            return;
        }
        // Clears the target first so files from an earlier partial unpack don't mix with the new
        // ones.
        XesFileUtils.deleteDir(dir);
        new ZipExtractorTask(zip, dir, null, new ZipProg() {
            @Override
            public void setMax(int max) {
            }

            @Override
            public void onProgressUpdate(Integer... values) {
            }

            @Override
            public void onPostExecute(Exception e) {
                // The zip is deleted on every outcome, even for a stale run, so the zip folder
                // doesn't fill up.
                XesFileUtils.deleteFile(zip);
                if (run != mRun) {
                    return;
                }
                if (e != null) {
                    // A failed unpack removes the partial folder, so it is never treated as ready.
                    XesFileUtils.deleteDir(dir);
                    fail(run, "资源解压失败，请重试");
                    return;
                }
                // The marker comes last, after every file is in place, and only then does the next
                // step run.
                XesFileUtils.createOrExistsFile(new File(dir, ".done").getAbsolutePath());
                next.run();
            }
        }).execute();
    }

    private void progress(int percent) {
        mPercent = percent;
        view().showProgress(percent, mProgressTip);
    }

    /**
     * A stale run's failure is dropped so it can't mark a newer run failed or stop its tips.
     */
    private void fail(final int run, String msg) {
        if (run != mRun) {
            return;
        }
        mHasFail = true;
        mRunning = false;
        mHandler.removeCallbacks(mTipRunnable);
        view().showProgressError(msg, new Runnable() {
            @Override
            public void run() {
                // The retry clears the fail flag before checkAll starts a new run, then restarts
                // the tips if a list was given, since fail stopped them.
                setHasFail(false);
                checkAll();
                if (mTips != null) {
                    startRefreshTip(mTips);
                }
            }
        });
    }
}
