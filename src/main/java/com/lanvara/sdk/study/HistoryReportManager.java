/*
 * Fetches the last week's study reports for the account held in AccountUtil and turns each JSON
 * reply into a ResultSupport for a ResultListener. Picture-book, point-reading and duration
 * reports go from requestLastWeekHistory to requestLastWeekTrend, then to
 * PicBookManager.fetchReportTrend, and their data is parsed as an object. Follow-read goes through
 * fetchReportList with withDetail 1, and its data is parsed as an array. Every request spans
 * DateUtil.getLastweek(now) to DateUtil.getDate(). A non-200 code or a transport failure becomes
 * onError(-1, message).
 */
package com.lanvara.sdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.DateUtil;
import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryReportManager {
    private final static String tag = HistoryReportManager.class.getSimpleName();

    /**
     * The PicBookManager singleton, shared with every other caller of getInstance.
     */
    private PicBookManager picBookManager;

    public HistoryReportManager(){
        picBookManager = PicBookManager.getInstance();
    }

    /**
     * 用于填充返回参数
     */
    public static ResultSupport fillResultSupport(String result, boolean isDataOfArray) {
        // A null or empty body gives a new ResultSupport without setting result or msg.
        if (TextUtils.isEmpty(result)) {
            return new ResultSupport();
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // org.json getters throw on a missing key. A reply without rc, or with a nonzero rc
            // but no err, ends in the catch and returns result -1 with a parse error message.
            int rc = jsonObject.getInt("rc");
            String err = "";
            // err is read only on failure, so a success reply does not need an err key.
            if (rc != 0) {
                err = jsonObject.getString("err");
            }
            // When the data key is absent, data stays null. Otherwise isDataOfArray picks the
            // getter, and a value of the other type throws. For example, {"rc":0,"data":[1]}
            // parsed with false fails in getJSONObject and comes back as result -1.
            String data = null;
            if (!jsonObject.has("data")) {
                data = null;
            } else if (isDataOfArray) {
                JSONArray historyArray = jsonObject.getJSONArray("data");
                if (null != historyArray) {
                    data = historyArray.toString();
                }
            } else {
                JSONObject historyObj = jsonObject.getJSONObject("data");
                if (null != historyObj) {
                    data = historyObj.toString();
                }
            }

            ResultSupport resultSupport = new ResultSupport();
            // The payload is stored under "data" as a JSON string, so the listener has to parse it
            // again. An empty value is left out.
            if (!TextUtils.isEmpty(data)) {
                resultSupport.setModel("data", data);
            }
            // The server's rc is copied unchanged, so 0 from the server gives result 0.
            resultSupport.setResult(rc);
            resultSupport.setMsg(err);
            return resultSupport;
        }catch (Exception e){
            Log.w(tag, "[fillResultSupport] parse failed. result=" + result, e);
            ResultSupport resultSupport = new ResultSupport();
            resultSupport.setResult(-1);
            resultSupport.setMsg("数据解析出错");
            return resultSupport;
        }
    }

    /**
     * Ids are read from AccountUtil at call time. If any of them is empty, fetchReportTrend
     * returns before posting and this callback is never called.
     */
    private void requestLastWeekTrend(String reportType, HttpUtils.HttpResponeseCallback responeseCallback){
        String appId = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String clientId = AccountUtil.getMasterId();
        String startDate = DateUtil.getLastweek(new Date());
        String endDate = DateUtil.getDate();
        picBookManager.fetchReportTrend(appId, userId, clientId, reportType, startDate, endDate, responeseCallback);
    }

    private void requestLastWeekHistory(String reportType, ResultListener resultListener){
        requestLastWeekTrend(reportType, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // Any HTTP code other than 200 becomes onError(-1) with a fixed message. The body
                // is only logged.
                if (code != 200){
                    Log.w(tag, "[getLastWeekBookReadHistory] it's happen err. code="+code+" result="+result);
                    if (resultListener != null) {
                        resultListener.onError(-1, "网络请求出错");
                    }
                    return;
                }
                // The request is sent even with a null listener, and the reply is then dropped
                // here.
                if (resultListener != null) {
                    ResultSupport resultSupport = fillResultSupport(result, false);
                    resultListener.onSuccess(resultSupport);
                }
            }

            @Override
            public void onFail(String errMessage) {
                if (resultListener != null) {
                    resultListener.onError(-1, errMessage);
                }
            }
        });
    }

    /**
     * 描述：获取最近一周的绘本阅读情况
     */
    public void getLastWeekBookReadHistory(ResultListener resultListener) {
        // "pic-book" is passed as a literal here, while point-reading uses the PicBookManager
        // constant.
        requestLastWeekHistory("pic-book", resultListener);
    }

    /**
     * 描述：获取最近一周的点读情况
     */
    public void getLastWeekClickReadHistory(ResultListener resultListener) {
        requestLastWeekHistory(PicBookManager.LIST_TYPE_POINT_READ, resultListener);
    }

    /**
     * 描述：获取最近一周的跟读情况，返回值是一个数组
     */
    public void getLastWeekFollowReadHistory(ResultListener resultListener) {
        // Same account fields and date range as requestLastWeekTrend, but sent to the report-list
        // endpoint instead of the trend endpoint.
        String appId = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String clientId = AccountUtil.getMasterId();
        String startDate = DateUtil.getLastweek(new Date());
        String endDate = DateUtil.getDate();

        // The date overload with withDetail set to 1.
        picBookManager.fetchReportList(appId, userId, clientId, PicBookManager.LIST_TYPE_FOLLOW_READ,
                1, startDate, endDate, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                Log.d(tag, "[onSuccess] code="+code+" result="+result);
                if (code != 200){
                    Log.w(tag, "[getLastWeekFollowReadHistory] it's happen err. code="+code+" result="+result);
                    if (resultListener != null) {
                        resultListener.onError(-1, "网络请求出错");
                    }
                    return;
                }
                if (resultListener != null) {
                    // true because this report's data is expected to be a JSON array. An object
                    // there would give result -1.
                    ResultSupport resultSupport = fillResultSupport(result, true);
                    resultListener.onSuccess(resultSupport);
                }
            }

            @Override
            public void onFail(String errMessage) {
                if (resultListener != null) {
                    resultListener.onError(-1, errMessage);
                }
            }
        } );
    }

    /**
     * 描述：获取最近一周的阅读绘本时长情况
     */
    public void getLastWeekStudyTimeHistory(ResultListener resultListener) {
        requestLastWeekHistory("duration", resultListener);
    }

}
