/*
 * Fetches a student's answer history for one plan over HTTP and keeps the parsed list for a caller
 * to read. run() posts planId and stuId as body params, and the success, failure and error
 * callbacks each end by counting down the shared latch, so a caller waiting on it is released
 * however the request ends. getAnswerList() should be read only after that wait; it stays null
 * unless the success callback assigned it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import android.util.Log;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.GameCourseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.AnswerBean;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取答题历史的线程
 */
public class GetAnswerHistoryRunnable implements Runnable, IGetAnswerAction {
    private final String mStuId;
    private final LiveHttpManager mHttpManager;
    /**
     * Latch supplied by the caller and shared with sibling fetch tasks; this task counts it down
     * once when its request finishes.
     */
    private final CountDownLatch mDoneSingle;
    private final DLLoggerToDebug mLogToFile;
    private final String mLiveId;
    private final String mUrl;

    /**
     * Written on the callback thread and read by the caller; it is assigned before countDown, so a
     * caller returning from await on the latch sees the value.
     */
    private List<AnswerBean> mAnswerList;


    public GetAnswerHistoryRunnable(LiveHttpManager httpManager, String url, CountDownLatch doneSingle, String liveId,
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

        mLogToFile.d("开始获取答题历史数据 url = " + mUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        // Keys here are camelCase, while the card and user list tasks send live_id and stu_id.
        requestParams.addBodyParam("planId", mLiveId);
        requestParams.addBodyParam("stuId", mStuId);

        mHttpManager.sendJsonPostDefaultWithAutoRetry(mUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject data = (JSONObject) responseEntity.getJsonObject();
                mLogToFile.d("获取答题历史数据成功：data = " + data);
                // optJSONArray yields null when "answerInfo" is missing or not an array; that
                // value goes straight to the parser.
                JSONArray answerInfo = data.optJSONArray("answerInfo");
                mAnswerList = GameCourseParser.parseAnswerList(answerInfo);

                mDoneSingle.countDown();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure and error paths leave mAnswerList untouched and only log before
                // releasing the latch.
                super.onPmFailure(error, msg);
                mLogToFile.d("获取答题历史数据失败：error = " + Log.getStackTraceString(error));
                mDoneSingle.countDown();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLogToFile.d("获取答题历史数据失败：error = " + responseEntity.getJsonObject());
                mDoneSingle.countDown();
            }
        });
    }


    @Override
    public List<AnswerBean> getAnswerList() {
        return mAnswerList;
    }
}
