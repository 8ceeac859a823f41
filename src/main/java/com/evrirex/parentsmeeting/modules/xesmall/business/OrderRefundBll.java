/*
 * Wraps the refund and after-sale requests of OrderRefundHttpManager, turning each server reply
 * into calls on an AbstractBusinessDataCallBack. Where a DataLoadEntity is involved, replies also
 * become loading-state events through postDataLoadEvent. Several methods post beginLoading before
 * the request and webDataSuccess once any reply arrives, failures included, so the loading view
 * closes whatever the outcome. Replies reach the caller as the raw JSON string, as an entity built
 * with JsonUtil, or through OrderRefundHttpResponseParser. postDropProduct2 also broadcasts
 * refresh events on EventBus so that other screens reload after a refund is submitted.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.refund.RefundSuccessEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderListEvent;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderRefundHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderRefundHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderRefundBll extends BaseBll {

    private static final String TAG = "OrderRefundBll";
    private OrderRefundHttpManager orderRefundHttpManager;
    private OrderRefundHttpResponseParser orderRefundHttpResponseParser = new OrderRefundHttpResponseParser();

    public OrderRefundBll(Context context) {
        super(context);
        orderRefundHttpManager = new OrderRefundHttpManager(context);
    }

    /**
     * This method owns its DataLoadEntity and passes HttpCallBack(false) rather than the entity,
     * so all three handlers close the loading state themselves. The full response JSON goes to the
     * caller as a string. Network failures report code 1, and server errors report the server's
     * business code.
     */
    public void getRefundStatus(String orderId, int act, final AbstractBusinessDataCallBack dataCallBack) {
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        orderRefundHttpManager.getRefundStatus(orderId, act, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                String refundStatus = responseEntity.getJsonObject().toString();
                dataCallBack.onDataSucess(refundStatus);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                dataCallBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                dataCallBack.onDataFail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Unlike its siblings, this method takes the loading entity from the caller. Its success
     * callback passes 0 as the first argument, while muteRefundCommit passes 1, so a caller
     * sharing one callback for both requests can tell the replies apart.
     */
    public void muteRefund(String orderId, int act, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack dataCallBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        orderRefundHttpManager.muteRefund(orderId, act, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                String muteRefund = responseEntity.getJsonObject().toString();
                dataCallBack.onDataSucess(0, muteRefund);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                dataCallBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                dataCallBack.onDataFail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * The chosen reason and remarks are sent with the order and act values. The loading and
     * callback handling matches getRefundStatus, with tag 1 on success.
     */
    public void muteRefundCommit(String orderId, int act, String reason, String remarks, final AbstractBusinessDataCallBack dataCallBack) {
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        orderRefundHttpManager.muteRefundCommit(orderId, act, reason, remarks, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                String commitRefund = responseEntity.getJsonObject().toString();
                dataCallBack.onDataSucess(1, commitRefund);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                dataCallBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                dataCallBack.onDataFail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }
        });
    }

    public void cancelRefund(String orderId, String refundOrderId, final AbstractBusinessDataCallBack dataCallBack) {
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // Here the load entity is handed to HttpCallBack, and the failure and error handlers call
        // super before notifying the caller. They do not post webDataSuccess themselves, as the
        // other methods do.
        orderRefundHttpManager.cancelRefund(orderId, refundOrderId, new HttpCallBack(dataLoadEntity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                // The reply is cast to JSONObject and reduced by cancelRefundParser to the string
                // that is handed to the caller.
                String cancelSuccess = orderRefundHttpResponseParser.cancelRefundParser((JSONObject) responseEntity.getJsonObject());
                dataCallBack.onDataSucess(cancelSuccess);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Both dataLoadEntity and dataCallBack may be null. Every use of them is guarded, so the
     * request can run without a loading view or without a listener.
     */
    public void getRefundDetail(final DataLoadEntity dataLoadEntity, String orderNo, String afterSaling, String refundId, final AbstractBusinessDataCallBack dataCallBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        orderRefundHttpManager.getRefundDetail(orderNo, afterSaling, refundId, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RefundDetailEntity refundDetailEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), RefundDetailEntity.class);
                // A null entity from JsonUtil switches the view to the empty state, yet the caller
                // still receives onDataSucess with null.
                boolean isEmpty = refundDetailEntity == null;
                if (null != dataLoadEntity) {
                    postDataLoadEvent(isEmpty ? dataLoadEntity.dataIsEmpty() : dataLoadEntity.webDataSuccess());
                }
                if (null != dataCallBack) {
                    dataCallBack.onDataSucess(refundDetailEntity);
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (null != dataCallBack) {
                    // Failure reports -1. Error passes the response's getmStatus value instead of
                    // a business code.
                    dataCallBack.onDataFail(-1, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (null != dataCallBack) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    public void getDropJustCourseProductDetail(final int netTag, String productId, final DataLoadEntity dataLoadEntity,
                                               final AbstractBusinessDataCallBack dataCallBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        orderRefundHttpManager.getDropJustCourseProductDetail(productId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RefundProductEntity dropProductEntity = JsonUtil.getEntityFromJson(responseEntity
                        .getJsonObject().toString(), RefundProductEntity.class);
                // isEmpty is inherited from BaseBll. onDataSucess, tagged with netTag, runs only
                // when isEmpty returns false, so an empty reply produces no callback at all.
                boolean isEmpty = isEmpty(dropProductEntity, dataLoadEntity);
                if (!isEmpty) {
                    if (null != dataCallBack) {
                        dataCallBack.onDataSucess(netTag, dropProductEntity);
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Errors and failures here are not passed to dataCallBack. After the base
                // handling, the user sees only a toast with the server or network message.
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(mContext, msg);
            }
        });
    }

    /**
     * Only onPmSuccess is overridden, so failures and errors go through HttpCallBack's own
     * handling with no call to dataCallBack.
     */
    public void postDropProduct2(final int netTag, final int type, final String buyId, String barginObjType,
                                 String barginnumber, String reason, final DataLoadEntity dataLoadEntity,
                                 final AbstractBusinessDataCallBack dataCallBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        orderRefundHttpManager.postDropProducts2(type, buyId, barginObjType, barginnumber, reason,
                new HttpCallBack(dataLoadEntity) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (null != dataLoadEntity) {
                            postDataLoadEvent(dataLoadEntity.webDataSuccess());
                        }

                        // The refresh events are posted only when a callback was supplied. A call
                        // without one still submits the refund but tells no other screen.
                        if (null != dataCallBack) {
                            //发送刷新事件
                            EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent("",""));
                            EventBus.getDefault().post(new OrderListEvent.OnOrderListRefreshEvent());
                            // Type 100 is the only case whose reply is parsed, and it yields
                            // onDataSucess(netTag, RefundSuccessEntity). Any other type, for
                            // example 1, yields onDataSucess(netTag) with no data.
                            if (type != 100) {
                                dataCallBack.onDataSucess(netTag);
                            } else {
                                RefundSuccessEntity refundSuccessEntity = JsonUtil.getEntityFromJson(responseEntity
                                        .getJsonObject().toString(), RefundSuccessEntity.class);
                                dataCallBack.onDataSucess(netTag, refundSuccessEntity);
                            }
                        }
                    }
                });
    }


    /**
     * No loading entity is involved here. Every failure path reports to the caller through
     * onDataFail with code -1, including a reply that JsonUtil could not turn into an entity.
     */
    public void postDropProductSuccess(final String orderId, String refundId, final AbstractBusinessDataCallBack dataCallBack) {
        orderRefundHttpManager.postDropProductsSuccess(orderId, refundId, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RefundResultEntity refundResultEntity = JsonUtil.getEntityFromJson(responseEntity
                        .getJsonObject().toString(), RefundResultEntity.class);
                if (null != dataCallBack) {
                    if (null != refundResultEntity) {
                        dataCallBack.onDataSucess(refundResultEntity);
                    } else {
                        dataCallBack.onDataFail(-1, "返回数据为空！");
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (null != dataCallBack) {
                    dataCallBack.onDataFail(-1, responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (null != dataCallBack) {
                    dataCallBack.onDataFail(-1, msg);
                }
            }

        });
    }
}
