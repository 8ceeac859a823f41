/*
 * Fetches the user list for a live session over HTTP and keeps the raw "list" JSONArray without
 * parsing it into beans. run() posts live_id and stu_id as body params, and the success, failure
 * and error callbacks each count down the shared latch, so the waiting caller is released however
 * the request ends. getUserList() should be read after that wait; it is null unless the success
 * callback stored an array.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import android.util.Log;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户列表的线程
 */
public class GetUserListRunnable implements Runnable, IGetUserListAction {
    private final String mStuId;
    private final LiveHttpManager mHttpManager;
    private final CountDownLatch mDoneSingle;
    private final DLLoggerToDebug mLogToFile;
    private final String mLiveId;
    private final String mUrl;

    /**
     * Raw JSON kept for the caller to interpret; it is written before countDown, so a thread
     * returning from await sees it.
     */
    private JSONArray mUserList;


    public GetUserListRunnable(LiveHttpManager httpManager, String url, CountDownLatch doneSingle, String liveId,
                               String stuId, DLLoggerToDebug logToFile) {
        this.mDoneSingle = doneSingle;
        this.mHttpManager = httpManager;
        this.mLogToFile = logToFile;
        this.mLiveId = liveId;
        this.mStuId = stuId;
        this.mUrl = url;
    }


    @Override
    public void run() {

        mLogToFile.d("开始获取用户列表数据 url = " + mUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("live_id", mLiveId);
        requestParams.addBodyParam("stu_id", mStuId);

        mHttpManager.sendJsonPostDefaultWithAutoRetry(mUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject data = (JSONObject) responseEntity.getJsonObject();
                mLogToFile.d("获取用户列表数据成功：data = " + data);
                // optJSONArray gives null when "list" is missing or is not an array, so the caller
                // can still get null after a success.
                mUserList = data.optJSONArray("list");
                mDoneSingle.countDown();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Logs the full stack trace of the failure, then releases the latch with the list
                // left unchanged.
                mLogToFile.d("获取用户列表数据失败：error = " + Log.getStackTraceString(error));
                mDoneSingle.countDown();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Logs the error response's JSON body; the list is not changed.
                mLogToFile.d("获取用户列表数据失败：error = " + responseEntity.getJsonObject());
                mDoneSingle.countDown();
            }
        });
    }


    @Override
    public JSONArray getUserList() {
        return mUserList;
    }
}
