/*
 * Builds and posts the requests behind the cart's second-level page. getCourseList fetches the
 * product list for a promotion, with optional caller filters and paging. getCourseSubCommonList
 * fetches the expanded sub-list by page and product. check posts a special validation for a
 * promotion bundle. Each call builds a fresh HttpRequestParams, so no state is shared between
 * them. Every parameter is optional except where a method adds it unconditionally.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondPagerBll;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车二级页请求管理类
 */
public class CartSecondPagerHttpManager extends BaseHttpBusiness {
    public CartSecondPagerHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取购物车二级页数据
     *
     * @param data
     * @param httpCallBack
     */
    public void getCourseList(CartSecondPagerBll.RequestListBody data, HttpCallBack httpCallBack) {
        // data must not be null. Each identifying field is sent only when it is non-empty.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(data.promotionType)) {
            httpRequestParams.addBodyParam("promotionType", data.promotionType);
        }
        if (!TextUtils.isEmpty(data.promotionId)) {
            httpRequestParams.addBodyParam("promotionId", data.promotionId);
        }
        if (!TextUtils.isEmpty(data.courseId)) {
            httpRequestParams.addBodyParam("courseId", data.courseId);
        }
        if (!TextUtils.isEmpty(data.ruleId)) {
            httpRequestParams.addBodyParam("ruleId", data.ruleId);
        }
        if (!TextUtils.isEmpty(data.classId)) {
            httpRequestParams.addBodyParam("classId", data.classId);
        }
        // Filter entries are added after the fixed fields. An entry is kept only when both its key
        // and its value are non-empty, so for {"terms":"3","grades":""} only terms=3 is sent.
        if (data.filterParams != null && !data.filterParams.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = data.filterParams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    httpRequestParams.addBodyParam(key, value);
                }
            }
        }
        // Paging values are converted with String.valueOf before sending, so curPage 2 is posted
        // as "2".
        if (!TextUtils.isEmpty(String.valueOf(data.curPage))) {
            httpRequestParams.addBodyParam("curPage", String.valueOf(data.curPage));
        }
        if (!TextUtils.isEmpty(String.valueOf(data.perPage))) {
            httpRequestParams.addBodyParam("perPage", String.valueOf(data.perPage));
        }
        sendPost(XesMallConfig.URL_CART_SUB_LIST, httpRequestParams, httpCallBack);
    }


    /**
     * 获取购物车二级散开数据
     *
     * @param data
     * @param httpCallBack
     */
    public void getCourseSubCommonList(CartSecondPagerBll.RequestListBody data, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Here the page number is sent under "page", not "curPage", and perPage and the filters
        // are not sent.
        if (!TextUtils.isEmpty(String.valueOf(data.curPage))) {
            httpRequestParams.addBodyParam("page", String.valueOf(data.curPage));
        }
        // productId is always added; its value is whatever OrderPayEntity.getRequestOrderCourseIds
        // builds from courseId and classId.
        httpRequestParams.addBodyParam("productId", OrderPayEntity.getRequestOrderCourseIds(data.courseId, data.classId));
        sendPost(XesMallConfig.URL_CART_SUB_COMMON_LIST, httpRequestParams, httpCallBack);
    }

    /**
     * 优惠组合特殊校验
     * @param cartIds
     * @param productIds
     * @param parentProductId
     * @param promotionType
     * @param promotionId
     * @param ruleId
     * @param httpCallBack
     */
    public void check(List<String> cartIds, List<String> productIds, String parentProductId, String promotionType, String promotionId, String ruleId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Both id lists are posted as JSON array strings, for example ["11","12"], and only when
        // they hold at least one element.
        if (XesEmptyUtils.size(cartIds) > 0) {
            httpRequestParams.addBodyParam("cartIds", JsonUtil.objectToJson(cartIds));
        }
        if (XesEmptyUtils.size(productIds) > 0) {
            httpRequestParams.addBodyParam("productIds", JsonUtil.objectToJson(productIds));
        }
        // The string arguments are optional: null or empty ones are left out of the body.
        if (!TextUtils.isEmpty(parentProductId)) {
            httpRequestParams.addBodyParam("parentProductId", parentProductId);
        }
        if (!TextUtils.isEmpty(promotionType)) {
            httpRequestParams.addBodyParam("promotionType", promotionType);
        }
        if (!TextUtils.isEmpty(promotionId)) {
            httpRequestParams.addBodyParam("promotionId", promotionId);
        }
        if (!TextUtils.isEmpty(ruleId)) {
            httpRequestParams.addBodyParam("ruleId", ruleId);
        }
        sendPost(XesMallConfig.URL_CART_SUB_CHECK, httpRequestParams, httpCallBack);
    }
}
