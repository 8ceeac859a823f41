/*
 * Sends the two requests that follow a completed payment through OrderPayHttpManager. The first
 * links the order to the app user and handles no reply here. The second submits a purchase survey
 * and hands its result to the caller.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderPayHttpManager;

import java.util.Map;

import org.json.JSONObject;

public class PaySuccessBll extends BaseBll {

    OrderPayHttpManager mOrderPayHttpManager;

    public PaySuccessBll(Context context) {
        super(context);
        mOrderPayHttpManager = new OrderPayHttpManager(context);
    }

    public void postCreateAppUserOrderRelation(String orderId) {
        mOrderPayHttpManager.postCreateAppUserOrderRelation(orderId);
    }

    /**
     * The callback receives only the "success" field, as a string; optString yields an empty
     * string when that field is absent. A null JSON body leads to no callback at all. Errors and
     * failures both report -1 after the base handling.
     */
    public void postSurveyPurchaseProcess(String orderId, Map<String, String> productMap, final AbstractBusinessDataCallBack callBack) {
        mOrderPayHttpManager.postSurveyPurchaseProcess(orderId, productMap, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            JSONObject jsonObject=(JSONObject)responseEntity.getJsonObject();
            if (jsonObject!=null){
                String success=jsonObject.optString("success");
                callBack.onDataSucess(success);
            }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(-1,responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1,msg);
            }
        });
    }
}
