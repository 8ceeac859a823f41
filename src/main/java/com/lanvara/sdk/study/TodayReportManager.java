/*
 * Fetches today's follow-read report and today's picture-book reading list for the AccountUtil
 * account through the PicBookManager singleton. Each JSON reply becomes a ResultSupport whose
 * "data" holds the array as a string. In both calls, a non-200 code or a transport failure goes to
 * onError(-1, message), and success goes to onSuccess.
 */
package com.lanvara.sdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.DateUtil;
import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayReportManager {

    private final static String tag = TodayReportManager.class.getSimpleName();

    /**
     * The shared PicBookManager singleton.
     */
    private PicBookManager picBookManager;

    public TodayReportManager() {
        picBookManager = PicBookManager.getInstance();
    }

    /**
     * 用于填充返回参数
     */
    public static ResultSupport fillResultSupport(String result) {
        // A null or empty body gives a new ResultSupport without setting result or msg.
        if (TextUtils.isEmpty(result)) {
            return new ResultSupport();
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int rc = jsonObject.getInt("rc");
            String err = "";
            // A failing reply must carry err. Without it getString throws, and the catch returns
            // result -1.
            if (rc != 0) {
                err = jsonObject.getString("err");
            }

            // data is optional. A missing or non-array value is left out of the model, and
            // rc and err are still returned.
            JSONArray data = jsonObject.optJSONArray("data");
            ResultSupport resultSupport = new ResultSupport();
            resultSupport.setResult(rc);
            resultSupport.setMsg(err);
            if (null != data) {
                resultSupport.setModel("data", data.toString());
            }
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
     * 获取当日跟读情况
     */
    public void getTodayFollowRead(ResultListener resultListener) {
        String appId = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String clientId = AccountUtil.getMasterId();

        // Paging overload with withDetail 1, from 0 and size 1, so it asks for a single entry. No
        // date range is sent.
        picBookManager.fetchReportList(appId, userId, clientId, PicBookManager.LIST_TYPE_FOLLOW_READ,
                1, 0, 1, new HttpUtils.HttpResponeseCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        // Any HTTP code other than 200 becomes onError(-1) with a fixed message.
                        // The body is only logged.
                        if (code != 200){
                            Log.w(tag, "[getTodayFollowRead] it's happen err. code="+code+" result="+result);
                            if (resultListener != null) {
                                resultListener.onError(-1, "网络请求出错");
                            }
                            return;
                        }
                        if (resultListener != null) {
                            ResultSupport resultSupport = fillResultSupport(result);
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
     * 获取当天的绘本阅读列表
     */
    public void getTodayStudyScore(ResultListener resultListener) {
        String appId = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String clientId = AccountUtil.getMasterId();

        // Start and end are both today's date, so the range covers one day.
        String today = DateUtil.getDate();
        picBookManager.fetchPicBookList(appId, userId, clientId, today, today, new HttpUtils.HttpResponeseCallback() {

            @Override
            public void onSuccess(int code, String result) {
                if (code != 200){
                    Log.w(tag, "[getTodayStudyScore] it's happen err. code="+code+" result="+result);
                    if (resultListener != null) {
                        resultListener.onError(-1, "网络请求出错");
                    }
                    return;
                }
                if (resultListener != null) {
                    // Parsed the same way as the follow-read reply, with data kept only if it is a
                    // JSON array.
                    ResultSupport resultSupport = fillResultSupport(result);
                    resultListener.onSuccess(resultSupport);
                }
            }

            @Override
            public void onFail(String errMessage) {
                Log.d(tag, "[getTodayStudyScore-fail] errMessage="+errMessage);
                if (resultListener != null) {
                    // The transport message is passed to the listener with code -1.
                    resultListener.onError(-1, errMessage);
                }
            }
        });
    }

}
