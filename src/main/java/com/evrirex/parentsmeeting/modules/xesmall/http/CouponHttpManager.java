/*
 * Sends the two coupon requests: courseId to the coupon list URL and couponId to the coupon get
 * URL. Each goes as a single-key map through sendJsonPost, and the result reaches only the
 * caller's HttpCallBack. The manager keeps no state of its own.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

import java.util.HashMap;
import java.util.Map;

public class CouponHttpManager extends BaseHttpBusiness {
    public CouponHttpManager(Context context) {
        super(context);
    }

    /**
     * 优惠券列表
     */
    public void getCouponList(String courseId, HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        sendJsonPost(XesMallConfig.URL_GET_COUPON_LIST, params, httpCallBack);
    }

    /**
     * 领取优惠券
     */
    public void getCouponGet(String couponId, HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("couponId", couponId);
        sendJsonPost(XesMallConfig.URL_GET_COUPON_GET, params, httpCallBack);
    }

}
