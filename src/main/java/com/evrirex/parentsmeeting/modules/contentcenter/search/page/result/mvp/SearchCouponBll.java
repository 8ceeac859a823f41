/*
 * Wraps CouponHttpManager for the search result page and turns its HttpCallBack events into a
 * CouponGetCallBack. Callers see only success with a toast text, or failure with a message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp;

import android.content.Context;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.callback.CouponGetCallBack;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.json.JSONObject;

public class SearchCouponBll extends BaseBll {

    /**
     * Created once in the constructor with the same context and reused for every claim.
     */
    CouponHttpManager mCouponHttpManager;
    public SearchCouponBll(Context context) {
        super(context);
        mCouponHttpManager = new CouponHttpManager(context);
    }

    /**
     * 领取优惠券
     * @param couponId 优惠券id
     */
    public void getCouponGet(int couponId, DataLoadEntity dataLoadEntity , CouponGetCallBack callBack) {
        // The dataLoadEntity and the false flag go straight to HttpCallBack; each of the three
        // outcomes below ends in exactly one callBack call.
        mCouponHttpManager.getCouponGet(couponId, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity == null) {
                    callBack.fail("获取数据为空！");
                } else {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    if (jsonObject != null) {
                        // optString gives an empty string instead of null when the reply has no
                        // toast key, so success may receive empty text.
                        String toast = jsonObject.optString("toast");
                        callBack.success(toast);
                    } else {
                        callBack.fail("获取数据为空！");
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.fail(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.fail(msg);
            }
        });
    }

}
