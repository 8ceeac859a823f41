/*
 * Finds the download link for a planId by reading a cached response file first, and otherwise by
 * posting a signed request and caching its JSON. start blocks until the request settles, falls
 * back to errorUrl when no link was parsed, and always calls next.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler;

import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiRequestBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiResultBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 历史二进制压缩文件下载链接
 */
public class PostHisBinaryMsgHandler extends AbsHandler {


    public PostHisBinaryMsgHandler(GraffitiRequestBean bean, IHandler nextHandler) {
        super(bean, nextHandler);
    }

    @Override
    public boolean start(final CallBack callBack) {
        // The cache path depends only on planId, and liveId below is the same value, so this reads
        // what onPmSuccess writes.
        String resultStr = XesFileUtils.readFile2String(CourseResourceUtil.getHisBinaryMsgFilePath(mGraffitiRequestBean.planId), "utf-8");
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                // optString returns an empty string when "url" is missing, which
                // DownloadHisBinaryMsgResourceHandler treats as nothing to fetch.
                mGraffitiRequestBean.url = jsonObject.optString("url");
                GraffitiLog.d("本地文件下载链接存在");
                next(callBack);
                return true;
            } catch (Exception e) {
                // An unparsable cache is reported, and the network request is tried instead.
                XrsCrashReport.postCatchedException(e);
            }
        }
        String liveId = mGraffitiRequestBean.planId;
        int bizId = GraffitiDownloadManager.BIGLIVE_BIZID_LIVE;
        String appId = UserBll.getInstance().getMyUserInfoEntity().getPsAppId();
        // Becomes true only when a success response parses; the compareAndSet(false, false) calls
        // leave it unchanged.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mGraffitiRequestBean.mHttpManager.postHisBinaryMsg(appId, liveId, bizId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                String postPhb = ((JSONObject) responseEntity.getJsonObject()).toString();
                // The raw response is cached before parsing, so a later start reads it instead of
                // posting again.
                XesFileUtils.writeFileFromString(CourseResourceUtil.getHisBinaryMsgFilePath(liveId), postPhb, false);
                try {
                    JSONObject jsonObject = new JSONObject(postPhb);
                    mGraffitiRequestBean.url = jsonObject.optString("url");
                    GraffitiLog.d("请求下载链接 onPmSuccess  url = " + mGraffitiRequestBean.url);
                    atomicBoolean.compareAndSet(false, true);
                } catch (Exception e) {
                    atomicBoolean.compareAndSet(false, false);
                } finally {
                    // Counting down in finally opens the latch whether or not parsing succeeds.
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                atomicBoolean.compareAndSet(false, false);
                countDownLatch.countDown();
                GraffitiLog.d("请求下载链接 onPmError  url = " + mGraffitiRequestBean.url);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                atomicBoolean.compareAndSet(false, false);
                countDownLatch.countDown();
                GraffitiLog.d("请求下载链接 onPmError error = " + error.getMessage() + " + url = " + mGraffitiRequestBean.url);
            }
        });
        try {
            // Blocks until one of the three callbacks counts down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt is reported as ERROR, yet the fallback and next below still run.
            callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.ERROR, e));
        }
        //兜底链接,防止接口失效
        if (!atomicBoolean.get()) {
            mGraffitiRequestBean.url = mGraffitiRequestBean.errorUrl;
        }
        next(callBack);
        return true;
    }
}
