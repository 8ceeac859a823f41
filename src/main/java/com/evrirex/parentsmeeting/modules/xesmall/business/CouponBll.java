/*
 * Wraps the coupon HTTP calls so screens get their results through an AbstractBusinessDataCallBack
 * while loading state goes out as data-load events. Each public method may post a begin-loading
 * event, then hands the request to CouponHttpManager with an HttpCallBack. That callback turns the
 * response into a success or failure call on the caller's callback. The web-data-success event is
 * posted only from the success handler.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CouponHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.CouponHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

import org.json.JSONObject;

public class CouponBll extends BaseBll {
    /**
     * Both helpers are created once in the constructor and shared by the two request methods.
     */
    CouponHttpManager mCouponHttpManager;
    CouponHttpResponseParser mCouponHttpResponseParser;

    public CouponBll(Context pContext) {
        super(pContext);
        mCouponHttpManager = new CouponHttpManager(pContext);
        mCouponHttpResponseParser = new CouponHttpResponseParser();
    }

    /**
     * dataLoadEntity may be null, and then no loading events are posted; callBack is used in every
     * outcome, so it must not be null.
     */
    public void getCouponList(String gradeId, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mCouponHttpManager.getCouponList(gradeId, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // title stays null when the response entity is null; otherwise optString gives an
                // empty string when the JSON has no title key.
                String title = null;
                if (null != responseEntity) {
                    JSONObject object = (JSONObject) responseEntity.getJsonObject();
                    title = object.optString("title");
                }
                // The parser runs even for a null response, and its list is delivered together
                // with the title as two success arguments.
                List<CouponListEntity> entities = mCouponHttpResponseParser.parserCouponList(responseEntity);
                callBack.onDataSucess(entities, title);
                // The success event is posted after the caller's callback returns, so an exception
                // thrown from onDataSucess skips it.
                if (null != dataLoadEntity) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Base handling runs first; then the server's status code and message are
                // forwarded, and no success event is posted on this path.
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // This path has no response entity, so -1 is reported as the status along with the
                // failure message.
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 领券
     */
    public void getCouponGet(String couponGetParam, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mCouponHttpManager.getCouponGet(couponGetParam, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A null response and a response whose JSON object is null both fail with status
                // -1 and the same empty-data message; otherwise only the toast text is returned,
                // which is an empty string when the key is absent.
                if (responseEntity == null) {
                    callBack.onDataFail(-1, "获取数据为空！");
                } else {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    if (jsonObject != null) {
                        String toast = jsonObject.optString("toast");
                        callBack.onDataSucess(toast);
                    } else {
                        callBack.onDataFail(-1, "获取数据为空！");
                    }
                }
                // Reached from every branch above, so the loading state completes even when an
                // empty response was reported as a failure.
                if (null != dataLoadEntity) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }
}
