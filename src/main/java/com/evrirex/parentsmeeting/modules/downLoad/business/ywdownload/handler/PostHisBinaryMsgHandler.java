/*
 * Looks up where the section's history message archive can be fetched and leaves that url in the
 * DataRepo for later steps. A cached reply with a url skips the request; otherwise the request is
 * posted and the thread waits up to one minute on a latch. Unlike the enter step, every outcome
 * ends the same way: full progress is reported and the next handler runs. That holds whether the
 * url was found, the server failed, or the wait timed out or was interrupted.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 历史消息（二进制压缩文件）下载地址：先读本场次缓存的接口结果，没有再请求服务器。
 * The url goes to the DataRepo; an empty url makes the download and unpack steps skip their work, so
 * a failed request does not stop the chain.
 */
public class PostHisBinaryMsgHandler extends AbsHandler {

    public PostHisBinaryMsgHandler(VideoSection section, DataRepo dataRepo, int minProgress, int maxProgress, IHandler nextHandler) {
        super(section, dataRepo, minProgress, maxProgress, nextHandler);
    }

    @Override
    public boolean start(final HandlerCallback callback) {
        if (!super.start(callback)) {
            return false;
        }
        final String liveId = mSection.getvSectionID();
        final String filePath = CourseResourceUtil.getHisBinaryMsgFilePath(liveId);
        String cached = XesFileUtils.readFile2String(filePath, "utf-8");
        // The cache counts only when the file parses and has a non-empty url; readUrl also stores
        // that url in the DataRepo.
        if (!TextUtils.isEmpty(cached) && readUrl(cached)) {
            callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.RUNNING));
            next(callback);
            return true;
        }
        // The app id comes from the signed-in user's info and is sent together with the live id.
        String appId = UserBll.getInstance().getMyUserInfoEntity().getPsAppId();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mDataRepo.mHttpManager.postHisBinaryMsg(appId, liveId, GraffitiDownloadManager.BIGLIVE_BIZID_LIVE, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                String result = responseEntity.getJsonObject().toString();
                // Only a reply holding a url is cached, so a later run asks the server again
                // instead of reusing a reply that had none.
                if (readUrl(result)) {
                    XesFileUtils.writeFileFromString(filePath, result, false);
                }
                countDownLatch.countDown();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure and error are only logged. The latch is still counted down, so the
                // waiting thread does not sit out the full minute.
                DownloadLogReporter.reportLog(PostHisBinaryMsgHandler.class.getSimpleName(), liveId, "postHisBinaryMsg failure:" + msg);
                countDownLatch.countDown();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                DownloadLogReporter.reportLog(PostHisBinaryMsgHandler.class.getSimpleName(), liveId, "postHisBinaryMsg error:" + responseEntity.getErrorMsg());
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            DownloadLogReporter.reportLog(getClass().getSimpleName(), liveId, e);
        }
        // Reached on every outcome, including timeout and interruption, so this step never reports
        // an error.
        callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.RUNNING));
        next(callback);
        return true;
    }

    private boolean readUrl(String json) {
        try {
            // optString gives an empty string for a missing key, which fails the isEmpty check;
            // only a non-empty url overwrites historyBinaryMessageResourceUrl.
            String url = new JSONObject(json).optString("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            mDataRepo.historyBinaryMessageResourceUrl = url;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
