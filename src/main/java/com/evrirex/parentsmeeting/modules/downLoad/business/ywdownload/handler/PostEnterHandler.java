/*
 * Finds the playback metadata url of a section, which the metadata step needs before it can run.
 * It first reads the section's stored enter reply, and when that reply holds a url it reports full
 * progress and passes on without a request. Otherwise it posts the enter request and blocks the
 * calling thread on a one-count latch, for at most one minute, until one of the three HTTP
 * callbacks fills the result or the error. A reply that yields a url is written to the enter file
 * and the chain goes on; any other outcome reports an error at the minimum progress and ends the
 * chain.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.ServerException;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 回看进入教室：请求场次的 enter 接口（或读取已缓存的结果），取出回放 metadata 地址。
 * The reply is cached in the section's enter file, which the local player reads again (xeslide
 * config) when the section is played offline.
 */
public class PostEnterHandler extends AbsHandler {

    public PostEnterHandler(VideoSection section, DataRepo dataRepo, int minProgress, int maxProgress, IHandler nextHandler) {
        super(section, dataRepo, minProgress, maxProgress, nextHandler);
    }

    @Override
    public boolean start(final HandlerCallback callback) {
        // When the base start declines, nothing runs and false goes back to the caller; every
        // other path returns true, the error path included.
        if (!super.start(callback)) {
            return false;
        }
        final String enterFilePath = CourseResourceUtil.getEnterFilePath(mSection.getvSectionID());
        String enter = XesFileUtils.readFile2String(enterFilePath, "utf-8");
        // A stored reply counts only if readEnter finds a url in it, so an empty or broken file
        // falls through to a fresh request instead of stopping the step.
        if (!TextUtils.isEmpty(enter) && readEnter(enter)) {
            DownloadLogReporter.reportLog(getClass().getSimpleName(), mSection.vSectionID, "读取[enter接口]缓存文件成功");
            callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.RUNNING));
            next(callback);
            return true;
        }
        // One-slot arrays let the anonymous callbacks hand their outcome back to this thread;
        // whichever callback runs counts the latch down once.
        final String[] result = new String[1];
        final Throwable[] error = new Throwable[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mDataRepo.mHttpManager.postEnter(Integer.parseInt(mSection.getvSectionID()), GraffitiDownloadManager.BIGLIVE_BIZID_LIVE,
                mSection.stuCouId, BigLiveConfig.getPlanVersion(), new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        result[0] = responseEntity.getJsonObject().toString();
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onPmFailure(Throwable e, String msg) {
                        error[0] = new ServerException(0, msg);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        error[0] = new ServerException(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
                        countDownLatch.countDown();
                    }
                });
        try {
            // The wait's return value is not checked. After a minute with no callback both slots
            // are still null, and the check below turns that into ServerException(0, "enter").
            countDownLatch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            error[0] = e;
        }
        // A reply that parses but has no configs.urls.getMetadataUrl is treated like a failure, so
        // the next step never starts without a url.
        if (result[0] == null || !readEnter(result[0])) {
            Throwable throwable = error[0] != null ? error[0] : new ServerException(0, "enter");
            DownloadLogReporter.reportLog(getClass().getSimpleName(), mSection.vSectionID, throwable);
            callback.callback(this, new YwDownloadMsg(mMinProgress, YwDownloadMsg.DownloadState.ERROR, throwable));
            return true;
        }
        // The reply is written only after readEnter accepted it, so the file never holds a reply
        // the cache check above would reject.
        XesFileUtils.writeFileFromString(enterFilePath, result[0], false);
        callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.RUNNING));
        next(callback);
        return true;
    }

    /**
     * Takes the metadata url from configs.urls; false when the reply holds none.
     */
    private boolean readEnter(String enter) {
        try {
            // Each level is read with opt calls, so a missing configs or urls object gives null
            // and then false rather than an exception; malformed JSON is caught and also gives
            // false. On success the url goes into the shared DataRepo, which is how this step
            // passes its result on.
            JSONObject configs = new JSONObject(enter).optJSONObject("configs");
            JSONObject urls = configs == null ? null : configs.optJSONObject("urls");
            String getMetadataUrl = urls == null ? null : urls.optString("getMetadataUrl");
            if (TextUtils.isEmpty(getMetadataUrl)) {
                return false;
            }
            mDataRepo.getMetadataUrl = getMetadataUrl;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
