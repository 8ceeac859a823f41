/*
 * Posts cart filter queries to one filter endpoint, building the body in one of two ways.
 * requestPromotionCourseSift maps the fields of a CartFilterBll.PostBody onto fixed parameter
 * names. requestFilterData copies a ready-made key/value map as it is. Neither path keeps state,
 * and both start from a fresh HttpRequestParams rather than base parameters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartFilterBll;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 购物车筛选网络管理者
 */
public class CartFilterHttpManager extends BaseHttpBusiness {

    public CartFilterHttpManager(Context context) {
        super(context);
    }

    /**
     * Posts to the same URL as requestFilterData; only the way the body is built differs.
     */
    public void requestPromotionCourseSift(CartFilterBll.PostBody data, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = getHttpRequestParams(data);
        sendPost(XesMallConfig.URL_CART_GET_FILTER, httpRequestParams, httpCallBack);
    }

    /**
     * 走服务器拿到筛选数据
     *
     * @param paramsMap
     * @param httpCallBack
     */
    public void requestFilterData(Map<String, String> paramsMap, HttpCallBack httpCallBack) {
        // When the map is null, nothing is sent and httpCallBack is never called, so callers must
        // not wait on it in that case.
        if (paramsMap != null) {
            HttpRequestParams requestParams = new HttpRequestParams();
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, String> next = entryIterator.next();
                String key = next.getKey();
                String value = next.getValue();
                // Keys and values pass through unchecked. The map must already use the server's
                // names, for example "terms" or "timeSlots".
                requestParams.addBodyParam(key, value);
            }
            sendPost(XesMallConfig.URL_CART_GET_FILTER, requestParams, httpCallBack);
        }

    }

    /**
     * data must not be null, because its fields are read directly. Any field that is null or empty
     * is left out of the body, so an all-empty PostBody posts no parameters at all.
     */
    private HttpRequestParams getHttpRequestParams(CartFilterBll.PostBody data) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(data.promotionId)) {
            httpRequestParams.addBodyParam("promotionId", data.promotionId);
        }
        if (!TextUtils.isEmpty(data.ruleId)) {
            httpRequestParams.addBodyParam("ruleId", data.ruleId);
        }
        if (!TextUtils.isEmpty(data.gradeId)) {
            // The singular field names become plural parameter names: gradeId goes out as
            // "grades", subjectId as "subjects", difficultyId as "difficulties", termId as "terms"
            // and timeSlot as "timeSlots". Each value is sent as a single string.
            httpRequestParams.addBodyParam("grades", data.gradeId);
        }
        if (!TextUtils.isEmpty(data.subjectId)) {
            httpRequestParams.addBodyParam("subjects", data.subjectId);
        }
        if (!TextUtils.isEmpty(data.difficultyId)) {
            httpRequestParams.addBodyParam("difficulties", data.difficultyId);
        }
        if (!TextUtils.isEmpty(data.termId)) {
            httpRequestParams.addBodyParam("terms", data.termId);
        }
        if (!TextUtils.isEmpty(data.timeSlot)) {
            httpRequestParams.addBodyParam("timeSlots", data.timeSlot);
        }
        return httpRequestParams;
    }
}
