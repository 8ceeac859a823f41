/*
 * Issues the cart requests: adding courses, reading the added-cart count, and a check keyed by
 * courseId and classId. Each call builds fresh HttpRequestParams and hands them to sendPost with a
 * XesMallConfig URL, so no state is shared between calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewAddCartEntity;

import java.util.List;

public class CourseCartHttpManager extends BaseHttpBusiness {
    public CourseCartHttpManager(Context context) {
        super(context);
    }

    public void addCart(List<RenewAddCartEntity.AddCartBodyEntity> mAddCartEntity, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // A null list sends the add request with no cartData. Otherwise, JsonUtil.toJson
        // serializes the whole list into one JSON string under that single key.
        if (mAddCartEntity != null) {
            httpRequestParams.addBodyParam("cartData", JsonUtil.toJson(mAddCartEntity));
        }
        sendPost(XesMallConfig.URL_CART_ADD, httpRequestParams, httpCallBack);
    }

    public void getCartCount(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(XesMallConfig.URL_GET_ADDED_CART_COUNT, httpRequestParams, httpCallBack);
    }

    public void signCheck(String courseId, String classId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Both ids are passed through unchecked.
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("classId", classId);
        sendPost(XesMallConfig.URL_XESMALL_GET_RENEWAL_FULL_GIFT_CHECHK, httpRequestParams, httpCallBack);
    }
}
