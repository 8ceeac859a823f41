/*
 * Sends the coupon-claim request to the mall host as a JSON POST, built by the inherited
 * sendJsonPost, and hands the reply to the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;

import java.util.HashMap;

public class CouponHttpManager extends BaseHttpBusiness {
    public CouponHttpManager(Context context) {
        super(context);
    }

    /**
     * 领取优惠券
     * @param couponId 优惠券id
     */
    public void getCouponGet(int couponId, HttpCallBack httpCallBack) {
        String url = AppConfig.HTTP_HOST_MALL + "/coupon/get";
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("couponId", couponId);
        // A fixed source code is sent with every claim; callers cannot change it through this
        // method.
        stringObjectHashMap.put("sourceType", 20);
        sendJsonPost(url, stringObjectHashMap, httpCallBack);
    }
}
