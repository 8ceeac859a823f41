/*
 * Probes a download before it starts by sending a ranged GET from byte zero and reading the
 * response headers. From the status code it decides whether the task may resume from a breakpoint.
 * It records file size, checksum, disposition and chunked encoding on the task and its entity,
 * then saves the headers as a tag file for the next comparison. Results go only through the
 * Callback: onSucceed for 206, other 2xx or 416, and onFail for low storage, other codes and
 * exceptions.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;
import com.evrirex.parentsmeeting.taldownload.utils.SDCardUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalGsonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载前，先请求下载文件头部信息，获取文件的大小，判断文件是否支持断点续传。
 */

public class HttpDownInfoCallable implements IDownloadTask {

    TalDownloadTask mTask;
    DownloadEntity mEntity;
    HttpTaskOption taskOption;
    Callback callback;

    public HttpDownInfoCallable(TalDownloadTask task,
                                HttpTaskOption taskOption) {
        this.mTask = task;
        this.mEntity = task.getEntity();
        this.taskOption = taskOption;
    }

    /**
     * Must be set before call(); without a callback, outcomes are not reported, though failures
     * still reach the debug log.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Runs synchronously and always returns this. Both IOException and any other Exception are
     * reported as errors through failDownload rather than thrown, and the response is closed in
     * every case.
     */
    @Override
    public IDownloadTask call() throws Exception {
        Response conn = null;
        try {
            String downUrl = mEntity.getUrl();
            Request.Builder builder = new Request.Builder();
            // Asking for identity encoding keeps the body uncompressed, so Content-Length is the
            // real file size used for the storage check and fileSize.
            builder.header("Accept-Encoding", "identity");
            int startPosition = 0;
            // The start position is fixed at 0, giving "bytes=0-". A 206 reply shows the server
            // honours ranges, while a plain 200 means it ignored the header.
            builder.header("RANGE", String.format("bytes=%s-",
                    startPosition));
            builder.url(downUrl);
            conn = OkHttpUtils.getOkHttpClient().newCall(builder.build()).execute();
            handleOkConnect(conn);
        } catch (IOException e) {
            failDownload(String.format("任务【%s】下载失败，filePath: 【%s】, 异常信息IOException:【%s】 ",
                    mEntity.getKey(), mEntity.getFilePath(),
                    DLogUtils.getExceptStack(e)), true);
        } catch (Exception e) {
            failDownload(String.format("任务【%s】下载失败，filePath: 【%s】, 异常信息Exception:【%s】 ",
                    mEntity.getKey(), mEntity.getFilePath(),
                    DLogUtils.getExceptStack(e)), true);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return this;
    }

    private void handleOkConnect(Response conn) {
        int code = conn.code();
        long fileLen = HttpConnectionHelp.handleFileLen(conn.header("Content-Length"));
        boolean isError = false;//成功
        // Storage is checked before anything is recorded on the task. A shortage is reported with
        // isError false, unlike HTTP and exception failures, which pass true.
        if (!TalFileUtils.checkMemorySpace(mEntity.getFilePath(), fileLen)) {
            String errMsg = String.format("Error下载【%s】失败,存储空间不足,当前SD卡信息: %s", mEntity.getUrl(), TalGsonUtils.GsonString(SDCardUtils.getSDCardInfo()));
            DataStatisticsUtils.post_debug_log(errMsg);
            failDownload(errMsg, isError);
            return;
        }

        mTask.setNetCode(code);
        mEntity.setNetCode(code);

        if (TextUtils.isEmpty(mEntity.getServiceMd5())) {
            String md5 = conn.header("Content-MD5");
            mEntity.setServiceMd5(md5);
        }
        String disposition = conn.header("Content-Disposition");
        if (!TextUtils.isEmpty(disposition)) {
            mEntity.setDisposition(CommonUtil.encryptBASE64(disposition));
        }

        String TransferEncode = conn.header("Transfer-Encoding");
        boolean chunked = TextUtils.isEmpty(TransferEncode) ? false : TransferEncode.equals("chunked");
        // For 206, resume is allowed only if checkFileTag finds the saved headers consistent, and
        // the same answer is copied into the task option.
        if (code == 206) {
            boolean canBreak = checkFileTag(conn);
            DLogUtils.d(String.format("任务【%s】检查文件Tag是否支持断点续传【%s】", mEntity.getKey(), canBreak));
            mTask.setBreakpoint(canBreak);
            mEntity.setFileSize(fileLen);
            mTask.setNewTask(true);
            if (taskOption != null) {
                taskOption.setCheckTagFlag(canBreak);
            }
        } else if (conn.isSuccessful()) {
            mEntity.setFileSize(fileLen);
            mTask.setNewTask(true);
            mTask.setBreakpoint(false);
        } else if (code == 416) {//断点传输时，文件已经下载过
            mTask.setBreakpoint(false);
            mTask.setNewTask(true);
        } else {
            isError = true;
        }

        if (!isError) {
            mTask.setChunked(chunked);
            if (callback != null) {
                callback.onSucceed(mEntity.getKey(), mTask, taskOption);
            }
            mEntity.update();
            // The tag file is written last, so the headers compared in checkFileTag were those of
            // the previous probe; they are replaced only after success has been reported.
            HttpConnectionHelp.saveDownFileTag(mEntity.getTagPath(), conn);
        } else {
            failDownload(String.format("任务【%s】下载失败，filePath: 【%s】, 异常信息ErrorCode【%s】 ", mEntity.getKey(), mEntity.getFilePath(), code), true);
        }
    }

    /**
     * 检查文件是否支持断点续传
     */
    private boolean checkFileTag(Response conn) {
        // Compares this response's ETag, Last-Modified and Content-Length with the values saved by
        // the previous probe, then with the entity's known size, and any mismatch returns false.
        // With no saved tags and no known size, it returns true.
        String etag = conn.header("ETag");
        String date = conn.header("Last-Modified");
        String contentLen = conn.header("Content-Length");
        Map<String, String> map = HttpConnectionHelp.getDownFileTag(mEntity.getTagPath());
        if (map != null) {
            String localtag = map.get("ETag");
            // ETag and Last-Modified are compared only when both sides are non-empty, so a header
            // missing on either side does not block resume.
            if (!TextUtils.isEmpty(localtag) && !TextUtils.isEmpty(etag) && !localtag.equals(etag)) {
                return false;
            }
            localtag = map.get("Last-Modified");
            if (!TextUtils.isEmpty(localtag) && !TextUtils.isEmpty(date) && !localtag.equals(date)) {
                return false;
            }

            localtag = map.get("Content-Length");
            // Content-Length is stricter: a saved value with the header now missing counts as a
            // mismatch, because equals(null) is false.
            if (!TextUtils.isEmpty(localtag)) {
                if (!localtag.equals(contentLen)) {
                    return false;
                }
            }
        }
        long currentLen = HttpConnectionHelp.handleFileLen(contentLen);
        if (mEntity != null) {
            // Example: an entity size of 1000 and a response length of 1200 returns false, while a
            // size of 0 or a negative parsed length skips this check.
            if (currentLen >= 0 && mEntity.getFileSize() > 0 && mEntity.getFileSize() != currentLen) {
                return false;
            }
        }
        return true;
    }

    private void failDownload(String failInfo, boolean isError) {
        DataStatisticsUtils.post_debug_log(failInfo);
        if (callback != null) {
            callback.onFail(mTask, failInfo, isError);
        }
    }

    interface Callback {
        void onFail(TalDownloadTask task, String failInfo, boolean isError);

        void onSucceed(String key, TalDownloadTask task, HttpTaskOption taskOption);
    }

    @Override
    public String getThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * The thread-control and lifecycle methods below do nothing or return fixed values, so stop or
     * cancel on this object cannot interrupt a probe that is already inside call().
     */
    @Override
    public int getThreadId() {
        return 0;
    }

    @Override
    public boolean isThreadComplete() {
        return false;
    }

    @Override
    public boolean checkBlock() {
        return false;
    }

    @Override
    public void setMaxSpeed(int maxSpeed) {

    }

    @Override
    public void breakTask() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isBreak() {
        return false;
    }
}
