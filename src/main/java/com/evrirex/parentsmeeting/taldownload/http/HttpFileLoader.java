/*
 * Downloads one file for a TalDownloadTask, on whichever thread runs call(). Other threads control
 * it only through the volatile flags set by stop, cancel, destroy and breakTask. The download
 * thread polls those flags through checkBlock after the probe and before writing each chunk, so a
 * control call takes effect within one buffer. Progress and results go back to the task through
 * LoadListener, and the speed limit is checked after every chunk written.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one download: probes the file's headers (HttpDownInfoCallable), then transfers it into
 * the partial file, resuming it when the probe allows, and moves the finished file into place.
 * A failed url is retried once with each backup url.
 */
public class HttpFileLoader implements IDownloadTask {

    /** Milliseconds between two progress reports. */
    private static final long PROGRESS_INTERVAL = 500;

    private final TalDownloadTask mTask;
    private final DownloadEntity mEntity;
    private final LoadListener mListener;
    /**
     * Written by other threads and read by the download thread, hence volatile; no shown code ever
     * resets any of them to false.
     */
    private volatile boolean mStopped;
    private volatile boolean mCancelled;
    private volatile boolean mDestroyed;
    private volatile boolean mBroken;
    private volatile boolean mLive;
    private volatile boolean mComplete;
    /**
     * KB per second for this loader alone; above 0 it overrides the shared limit from
     * DownloadConfig in limitSpeed.
     */
    private volatile int mMaxSpeed;
    private String mThreadName;

    /**
     * What the transfer reports to its task.
     */
    public interface LoadListener {
        void onRunning(long currentSize, long speed);

        void onComplete();

        void onFail(String msg);

        void onCancel();
    }

    public HttpFileLoader(TalDownloadTask task, LoadListener listener) {
        this.mTask = task;
        this.mEntity = task.getEntity();
        this.mListener = listener;
    }

    @Override
    public IDownloadTask call() throws Exception {
        mLive = true;
        // Kept for getThreadName, which returns null until call has started.
        mThreadName = Thread.currentThread().getName();
        try {
            String failInfo;
            // A failure while not blocked is logged and the next backup url is tried; when
            // switchToNextUrl finds none left, the loop ends with the last failure kept in
            // failInfo.
            do {
                failInfo = loadFromCurrentUrl();
                if (failInfo == null || checkBlock()) {
                    break;
                }
                DataStatisticsUtils.post_debug_log(failInfo);
            } while (mEntity.switchToNextUrl());
            // Of the four blocks only a cancel is reported; a stop, destroy or break ends without
            // any listener call, and a failure that arrives after a block is not reported either.
            if (mCancelled) {
                mListener.onCancel();
            } else if (failInfo != null && !checkBlock()) {
                mListener.onFail(failInfo);
            }
        } finally {
            // Cleared in finally so isLive turns false even when a listener throws.
            mLive = false;
        }
        return this;
    }

    /**
     * @return null when the file is in place (or the task was stopped), else why it failed
     */
    private String loadFromCurrentUrl() {
        final HttpTaskOption option = new HttpTaskOption();
        // One-slot arrays carry the callback's results out of the anonymous class, whose captured
        // locals must be effectively final.
        final String[] probeFail = new String[1];
        final boolean[] probeOk = new boolean[1];
        HttpDownInfoCallable probe = new HttpDownInfoCallable(mTask, option);
        probe.setCallback(new HttpDownInfoCallable.Callback() {
            @Override
            public void onFail(TalDownloadTask task, String failInfo, boolean isError) {
                probeFail[0] = failInfo;
            }

            @Override
            public void onSucceed(String key, TalDownloadTask task, HttpTaskOption taskOption) {
                probeOk[0] = true;
            }
        });
        try {
            // Runs the probe synchronously on this thread, so its callback has fired by the time
            // the next line reads the arrays.
            probe.call();
        } catch (Exception e) {
            return "probe " + mEntity.getUrl() + ": " + DLogUtils.getExceptStack(e);
        }
        if (!probeOk[0]) {
            // A probe that neither succeeded nor gave a reason still yields a message, so call
            // counts it as a failure and moves to the next url.
            return probeFail[0] != null ? probeFail[0] : "probe failed " + mEntity.getUrl();
        }
        if (checkBlock()) {
            return null;
        }
        // Resumes only when the task allows breakpoints and the probe found the saved tags still
        // matching; otherwise the transfer restarts from byte 0.
        return transfer(mTask.isBreakpoint() && option.isCheckTagFlag());
    }

    private String transfer(boolean resume) {
        File temp = new File(mEntity.getTempPath());
        File parent = temp.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The resume offset is the partial file's length: 40960 bytes already on disk give the
        // header "bytes=40960-".
        long start = resume && temp.exists() ? temp.length() : 0;
        // A partial file that already holds the announced size needs no request and goes straight
        // to finish.
        if (start > 0 && mEntity.getFileSize() > 0 && start >= mEntity.getFileSize()) {
            return finish(temp);
        }
        // Identity encoding keeps the body equal to the file's bytes, so the Range offsets and the
        // announced length refer to the same bytes as the file on disk.
        Request.Builder builder = new Request.Builder().url(mEntity.getUrl())
                .header("Accept-Encoding", "identity");
        if (start > 0) {
            builder.header("RANGE", "bytes=" + start + "-");
        }
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(builder.build()).execute()) {
            int code = response.code();
            mTask.setNetCode(code);
            mEntity.setNetCode(code);
            if (!response.isSuccessful()) {
                return "download " + mEntity.getUrl() + " answered " + code;
            }
            if (start > 0 && code != 206) {
                // The server sent the whole file: start over.
                start = 0;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return "download " + mEntity.getUrl() + " has no body";
            }
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                // Truncating to start drops stale bytes past the offset: a restart from 0 empties
                // the file, and a resume keeps exactly the prefix it asked the server to skip.
                out.setLength(start);
                out.seek(start);
                // At least 1024 bytes, even if the configured buffer size is smaller.
                byte[] buffer = new byte[Math.max(1024, DownloadConfig.getInstance().getBuffSize())];
                long current = start;
                long speedStart = System.currentTimeMillis();
                long speedBytes = 0;
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Returning null here leaves the partial file on disk, and call reports
                    // nothing unless the block was a cancel.
                    if (checkBlock()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    speedBytes += read;
                    mEntity.setCurrentProgress(current);
                    long now = System.currentTimeMillis();
                    long elapsed = now - speedStart;
                    limitSpeed(speedBytes, elapsed);
                    // Speed is averaged over windows of at least one second: 300000 bytes in 1200
                    // ms give 250000 bytes per second, and then the window restarts.
                    if (elapsed >= 1000) {
                        mEntity.setSpeed(speedBytes * 1000 / elapsed);
                        speedStart = now;
                        speedBytes = 0;
                    }
                    // At most one report per 500 ms; the first chunk is reported at once because
                    // lastReport starts at 0.
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        mListener.onRunning(current, mEntity.getSpeed());
                    }
                }
                // With no size known from the probe, the received byte count becomes the size.
                if (mEntity.getFileSize() <= 0) {
                    mEntity.setFileSize(current);
                }
                // A last report so listeners see the final count even when it fell inside the 500
                // ms gap.
                mListener.onRunning(current, mEntity.getSpeed());
            }
        } catch (IOException e) {
            return "download " + mEntity.getUrl() + ": " + DLogUtils.getExceptStack(e);
        }
        return finish(temp);
    }

    private String finish(File temp) {
        // A short or long file is deleted, so the next url starts from 0: 900 of 1000 bytes fails
        // and removes the partial file.
        if (mEntity.getFileSize() > 0 && temp.length() != mEntity.getFileSize()) {
            String msg = "download " + mEntity.getUrl() + " got " + temp.length() + " of " + mEntity.getFileSize() + " bytes";
            temp.delete();
            return msg;
        }
        File target = new File(mEntity.getFilePath());
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            return "download " + mEntity.getUrl() + " could not be moved to " + target;
        }
        // The temp file is already renamed; this removes the tag and info records beside the
        // target.
        mEntity.clearRecords(false);
        mComplete = true;
        mListener.onComplete();
        return null;
    }

    /**
     * Sleeps as long as needed to keep this task under the speed limit.
     */
    private void limitSpeed(long bytes, long elapsedMillis) {
        // The loader's own limit wins; getCurrentMaxSpeed returns 0 while the shared limit is off.
        int limit = mMaxSpeed > 0 ? mMaxSpeed : DownloadConfig.getInstance().getCurrentMaxSpeed();
        if (limit <= 0) {
            return;
        }
        // Time the bytes should take at the limit: 102400 bytes at 50 KB/s need 2000 ms, so after
        // 1500 ms the thread sleeps 500 ms.
        long expectedMillis = bytes * 1000 / (limit * 1024L);
        if (expectedMillis > elapsedMillis) {
            try {
                Thread.sleep(expectedMillis - elapsedMillis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so code further up can still see
                // it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String getThreadName() {
        return mThreadName;
    }

    @Override
    public int getThreadId() {
        return 0;
    }

    @Override
    public boolean isThreadComplete() {
        return mComplete;
    }

    @Override
    public boolean checkBlock() {
        // Besides stop, cancel and destroy, a break also blocks the loader.
        return mStopped || mCancelled || mDestroyed || mBroken;
    }

    @Override
    public void setMaxSpeed(int maxSpeed) {
        mMaxSpeed = maxSpeed;
    }

    @Override
    public void breakTask() {
        // Only raises a flag; the transfer returns at its next chunk with the partial file kept
        // for a later resume.
        mBroken = true;
    }

    @Override
    public void stop() {
        mStopped = true;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
    }

    @Override
    public boolean isDestroy() {
        return mDestroyed;
    }

    @Override
    public boolean isLive() {
        return mLive;
    }

    @Override
    public boolean isBreak() {
        return mBroken;
    }
}
