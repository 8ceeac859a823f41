/*
 * Builds the plan-version request body and posts it as JSON to the configured endpoint, handing
 * the raw result to the caller's callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;

/**
 * <p>
 * 发送 http 请求，请求参数封装
 * 请求服务器返回
 *
 */

public class BizDispatcherHttpManager extends BaseHttpBusiness {

    public BizDispatcherHttpManager(Context context) {
        super(context);
    }

    public void bigLivePlanVersion(int courseId, int period, HttpCallBack callBack) {
        BizBigLivePlanVersionParam planVersionParam = new BizBigLivePlanVersionParam();
        // Note the swap: the period becomes bizId and the course id becomes planId.
        planVersionParam.setBizId(period);
        planVersionParam.setPlanId(courseId);
        sendJsonPost(BizDispatcherConfig.URL_BIGLIVE_LIVE_GARY, planVersionParam, callBack);
    }

}
