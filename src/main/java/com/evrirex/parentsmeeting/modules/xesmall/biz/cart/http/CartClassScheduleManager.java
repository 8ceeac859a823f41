/*
 * Sends GET requests for a cart class's schedule calendar and its course details. Both public
 * methods build their parameters the same way: they start from the base class's getHttpParameter()
 * and copy every entry of the caller's map into it. Nothing is read or kept between calls, so they
 * can be called in any order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.home.http.MallBaseHttpBusiness;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 购物车班级日历接口管理类
 */
public class CartClassScheduleManager extends MallBaseHttpBusiness {
    public CartClassScheduleManager(Context context) {
        super(context);
    }

    /**
     * 根据courseId获取老师排课计划
     *
     * @param paramsMap
     * @param callBack
     */
    public void loadCalendarInfo(Map<String, String> paramsMap, HttpCallBack callBack) {
        // Starts from the base class's parameter set rather than an empty one, so whatever it adds
        // is sent along with the caller's entries.
        HttpRequestParams requestParams = getHttpParameter();
        // A null map is allowed. The request still goes out, carrying only the base parameters.
        if (paramsMap != null) {
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, String> next = entryIterator.next();
                String key = next.getKey();
                String value = next.getValue();
                // Every entry is copied as it is, with no filtering, so null or empty keys and
                // values reach the request unchanged.
                requestParams.addBodyParam(key, value);
            }
        }
        // Only the endpoint differs from loadCourseInfo; the parameter building is identical.
        sendGet(XesMallConfig.URL_CART_CLASS_SCHEDULE_CALENDA, requestParams, callBack);
    }


    /**
     *
     * @param paramsMap key：classId，value：classId
     * @param callBack
     */
    public void loadCourseInfo(Map<String, String> paramsMap, HttpCallBack callBack) {
        // Same copying as in loadCalendarInfo: base parameters first, then each map entry in the
        // map's own order.
        HttpRequestParams requestParams = getHttpParameter();
        if (paramsMap != null) {
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, String> next = entryIterator.next();
                String key = next.getKey();
                String value = next.getValue();
                requestParams.addBodyParam(key, value);
            }
        }
        // Sent as GET to the course-detail endpoint; the response goes straight to callBack.
        sendGet(XesMallConfig.URL_CART_CLASS_SCHEDULE_COURSE, requestParams, callBack);
    }
}
