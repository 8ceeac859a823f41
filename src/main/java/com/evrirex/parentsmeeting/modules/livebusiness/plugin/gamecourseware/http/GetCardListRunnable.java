/*
 * Fetches the student's cards for a live session over HTTP and keeps the parsed CardBean list.
 * run() posts live_id and stu_id as body params, and each callback counts down the shared latch,
 * so the waiting caller is released on success, on a success with no data, on an error and on a
 * failure. getCardList() returns null unless the success callback got non-null data, so callers
 * must handle null after the wait.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.GameCourseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取卡牌列表
 */
public class GetCardListRunnable implements Runnable, IGetCardListAction {
    private final String mStuId;
    private final LiveHttpManager mHttpManager;
    private final CountDownLatch mDoneSingle;
    private final DLLoggerToDebug mLogToFile;
    private final String mLiveId;
    private final String mUrl;

    /**
     * Null until a successful response with data; assigned before countDown so a thread returning
     * from await sees it.
     */
    private List<CardBean> mCardList;


    public GetCardListRunnable(LiveHttpManager httpManager, String url, CountDownLatch doneSingle, String liveId,
                               String stuId, DLLoggerToDebug logToFile) {
        this.mDoneSingle = doneSingle;
        this.mLiveId = liveId;
        this.mStuId = stuId;
        this.mUrl = url;
        this.mHttpManager = httpManager;
        this.mLogToFile = logToFile;
    }


    @Override
    public void run() {
        mLogToFile.d("开始获取卡牌列表 url = " + mUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        // snake_case keys, unlike the planId and stuId used by the answer history request.
        requestParams.addBodyParam("live_id", mLiveId);
        requestParams.addBodyParam("stu_id", mStuId);

        mHttpManager.sendJsonPostDefaultWithAutoRetry(mUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                JSONObject data = (JSONObject) responseEntity.getJsonObject();
                mLogToFile.d("获取卡牌列表成功 data = " + data);
                // With null data the list stays null, but the latch is still counted down so the
                // caller does not wait forever.
                if (data != null) {
                    JSONArray cardsArray = data.optJSONArray("cards");
                    mCardList = GameCourseParser.parseCardBean(cardsArray);
                    mDoneSingle.countDown();
                } else {
                    mDoneSingle.countDown();
                }
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Error path logs the business code and message; the list is not changed.
                mLogToFile.d("获取卡牌列表失败 data = " + responseEntity.getBusinessCode() + " , " + responseEntity.getErrorMsg());
                mDoneSingle.countDown();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure path only releases the latch, with no log of its own.
                super.onPmFailure(error, msg);
                mDoneSingle.countDown();
            }
        });
    }


    @Override
    public List<CardBean> getCardList() {
        return mCardList;
    }

}
