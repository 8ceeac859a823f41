/*
 * Wraps the order detail and after-sale requests of one OrderDetailHttpManager, turning each JSON
 * reply into an entity and passing it to an AbstractBusinessDataCallBack. Every request builds an
 * HttpCallBack whose success branch reads the reply through getData and whose failure branches
 * report either the server's status and message or -1 with the transport message. The requests
 * whose reply is only a message share MessageCallBack. The list and package requests post
 * beginLoading on their DataLoadEntity before sending, and they skip the caller when
 * BaseBll.isEmpty rejects the parsed result. The order detail is parsed twice: once as a whole,
 * and once more for its product list through parseProducts.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity.RefundEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressAdjustEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.GrouponSharePosterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseDropCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderDetailHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情与售后
 * <p>
 * Loads an order's detail and runs what its page offers: cancel, address change, receipt,
 * material returns, refund checks and cancellation, the drop/change course choices, the packages
 * and the groupon share poster. Each request reports the server's status and message on failure.
 */
public class OrderDetailBll extends BaseBll {

    /** 开团分享图 */
    private static final int SHARE_POSTER_OPEN_GROUPON = 2;

    /**
     * Built once, in the constructor, from the same context, and used by every request below.
     */
    private final OrderDetailHttpManager mHttpManager;

    public OrderDetailBll(Context context) {
        super(context);
        mHttpManager = new OrderDetailHttpManager(context);
    }

    /**
     * 订单详情；success hands over the OrderDetailEntity
     */
    public void getOrderDetailData(String orderNum, AbstractBusinessDataCallBack callBack) {
        // Failed loads show the server's message by default.
        getOrderDetailData(orderNum, true, callBack);
    }

    /**
     * @param showToast whether a failed load shows the server's message
     */
    public void getOrderDetailData(String orderNum, boolean showToast, final AbstractBusinessDataCallBack callBack) {
        mHttpManager.getOrderDetail(orderNum, new HttpCallBack(showToast) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // getData yields null when the reply carries no JSON object, so the null check
                // below covers both a missing body and an array body.
                JSONObject data = getData(responseEntity);
                OrderDetailEntity entity = data == null ? null
                        : JsonUtil.jsonToObject(data.toString(), OrderDetailEntity.class);
                // Entity is null when there is no object or when JsonUtil cannot map it; the
                // caller then gets the local code -1 rather than a null entity.
                if (entity == null) {
                    callBack.onDataFail(-1, "订单数据为空");
                    return;
                }
                // Whatever list the whole-object parse produced is replaced by parseProducts'
                // list, which is never null and drops entries that do not map to a product.
                entity.setProductInfoList(parseProducts(data.optJSONArray("productInfoList")));
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base handler runs first and the caller is told after it, so the base class's
                // own failure handling does not depend on the caller.
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // -1 marks failures that have no server status; the same code is used above for an
                // empty order.
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 取消订单；success hands over the server's message
     */
    public void cancelOrder(String orderNum, AbstractBusinessDataCallBack callBack) {
        // Shares MessageCallBack, so success carries the "msg" string and never an entity.
        mHttpManager.cancelOrder(orderNum, new MessageCallBack(callBack));
    }

    /**
     * 取消退款；success hands over the server's message
     */
    public void cancelRefund(String stuProductIds, String productType, AbstractBusinessDataCallBack callBack) {
        // Uses the same message-only handling as cancelOrder.
        mHttpManager.cancelRefund(stuProductIds, productType, new MessageCallBack(callBack));
    }

    /**
     * 售后资格检查
     * <p>
     * Success hands over, in order: the RefundCheckEntity, the student product ids, the course
     * ids, the product type, the order number and whether the course may be returned.
     */
    public void checkRefund(final String stuProductIds, final String courseIds, final int productType,
                            final String orderNum, final boolean canReturn, final AbstractBusinessDataCallBack callBack) {
        // productType goes to the server as text but comes back to the caller as the int it was
        // given.
        mHttpManager.checkRefund(stuProductIds, String.valueOf(productType), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject data = getData(responseEntity);
                RefundCheckEntity entity = data == null ? null
                        : JsonUtil.jsonToObject(data.toString(), RefundCheckEntity.class);
                // Unlike the order detail, a missing or unmappable body is not a failure: entity
                // may be null here, and the five request values are echoed back unchanged so the
                // caller can continue the refund without keeping them itself.
                callBack.onDataSucess(entity, stuProductIds, courseIds, productType, orderNum, canReturn);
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

    /**
     * 确认收货
     */
    public void confirmReceiveMaterial(String orderNum, String brand, AbstractBusinessDataCallBack callBack) {
        // The manager receives brand first and order number second, the reverse of this method's
        // parameter order.
        mHttpManager.confirmReceiveMaterial(brand, orderNum, new MessageCallBack(callBack));
    }

    /**
     * 退教材；success hands over the RefundEntity of the product
     */
    public void onRefund(String orderNum, final String productId, String type, final AbstractBusinessDataCallBack callBack) {
        mHttpManager.onRefund(orderNum, productId, type, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject data = getData(responseEntity);
                // Success always yields a non-null RefundEntity: a missing body or a failed
                // mapping gives an empty one.
                RefundEntity entity = data == null ? new RefundEntity()
                        : JsonUtil.jsonToObject(data.toString(), RefundEntity.class);
                if (entity == null) {
                    entity = new RefundEntity();
                }
                // The product id is stamped on after parsing, so for productId "P1" and an empty
                // reply the caller still gets an entity whose product id is "P1".
                entity.setProductId(productId);
                callBack.onDataSucess(entity);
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

    /**
     * 修改订单地址；success hands over the new address record
     */
    public void editOrderAddressInfo(String addressId, String orderNum, String sourceType,
                                     final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        mHttpManager.editOrderAddressInfo(addressId, orderNum, sourceType, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (dataLoadEntity != null) {
                    // Loading is closed as soon as the reply succeeds, before parsing, so the page
                    // leaves its loading state even if the body is empty.
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                JSONObject data = getData(responseEntity);
                AddressAdjustEntity entity = data == null ? null
                        : JsonUtil.jsonToObject(data.toString(), AddressAdjustEntity.class);
                // A missing or unmappable body yields an empty AddressAdjustEntity, so success
                // never carries null.
                callBack.onDataSucess(entity == null ? new AddressAdjustEntity() : entity);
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

    /**
     * 售后服务选项（退课、调课、换课）
     * <p>
     * Success hands over the request type given here and the OrderChooseServiceEntity.
     */
    public void getCheckStuOrderCourses(final int requestType, int productType, String stuProductIds,
                                        final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // Loading starts before the request goes out; with a null dataLoadEntity, no load event is
        // posted.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mHttpManager.getCheckStuOrderCourses(productType, stuProductIds, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject data = getData(responseEntity);
                OrderChooseServiceEntity entity = data == null ? null
                        : JsonUtil.jsonToObject(data.toString(), OrderChooseServiceEntity.class);
                // When isEmpty rejects the entity, the method returns without calling the caller,
                // so neither onDataSucess nor onDataFail fires.
                if (OrderDetailBll.this.isEmpty(entity, dataLoadEntity)) {
                    return;
                }
                // requestType is echoed back so one caller can tell the drop, adjust and change
                // flows apart.
                callBack.onDataSucess(requestType, entity);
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

    /**
     * 可退的课程
     * <p>
     * Success hands over the request type given here and the list of courses.
     */
    public void getStuOrderCouInfos(final int requestType, int type, String stuProductIds,
                                    final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mHttpManager.getStuOrderCouInfos(type, stuProductIds, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The course list is accepted in two shapes: a bare array such as [{..},{..}] is
                // used as is, and an object such as {"list":[..]} gives its "list" array; any
                // other body, or an object without "list", leaves courses null.
                Object data = responseEntity.getJsonObject();
                JSONArray list = null;
                if (data instanceof JSONArray) {
                    list = (JSONArray) data;
                } else if (data instanceof JSONObject) {
                    list = ((JSONObject) data).optJSONArray("list");
                }
                List<OrderChooseDropCourseEntity> courses = list == null ? null
                        : JsonUtil.jsonToList(list.toString(), OrderChooseDropCourseEntity.class);
                // A null or rejected course list ends here without a callback, as in
                // getCheckStuOrderCourses.
                if (OrderDetailBll.this.isEmpty(courses, dataLoadEntity)) {
                    return;
                }
                // Hands over the request type first and then the list.
                callBack.onDataSucess(requestType, courses);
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

    /**
     * 订单的包裹（已发货、未发货）
     */
    public void getOrderPackages(String orderNum, int type, final DataLoadEntity dataLoadEntity,
                                 final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // type is passed through to the manager unchanged to pick which packages are returned.
        mHttpManager.getOrderPackages(orderNum, type, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject data = getData(responseEntity);
                LogisticsTypeEntity entity = data == null ? null
                        : JsonUtil.jsonToObject(data.toString(), LogisticsTypeEntity.class);
                // An empty package reply does not reach the caller.
                if (OrderDetailBll.this.isEmpty(entity, dataLoadEntity)) {
                    return;
                }
                callBack.onDataSucess(entity);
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

    /**
     * 拼团分享图；开团的订单取开团分享图
     */
    public void getGrouponSharePoster(final boolean isOpenGroupon, String orderNum, final AbstractBusinessDataCallBack callBack) {
        // One callback serves both poster requests, so parsing and failure reporting are the same
        // for either endpoint.
        HttpCallBack httpCallBack = new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject data = getData(responseEntity);
                GrouponSharePosterEntity entity = data == null ? null
                        : JsonUtil.jsonToObject(data.toString(), GrouponSharePosterEntity.class);
                // A missing poster is reported as a failure with -1, not as a success with null.
                if (entity == null) {
                    callBack.onDataFail(-1, "分享图为空");
                    return;
                }
                callBack.onDataSucess(entity);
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
        };
        // An open-groupon order uses its own endpoint and sends SHARE_POSTER_OPEN_GROUPON; other
        // orders use the plain poster request, which takes only the order number.
        if (isOpenGroupon) {
            mHttpManager.getOpenGrouponSharePoster(orderNum, SHARE_POSTER_OPEN_GROUPON, httpCallBack);
        } else {
            mHttpManager.getGrouponSharePoster(orderNum, httpCallBack);
        }
    }

    /**
     * The order's products; entries that do not read as a product are left out.
     */
    private List<OrderProductEntity> parseProducts(JSONArray products) {
        // Returns an empty list, never null, so setProductInfoList always gets a list.
        List<OrderProductEntity> list = new ArrayList<>();
        if (products == null) {
            return list;
        }
        for (int i = 0; i < products.length(); i++) {
            // optJSONObject gives null for entries that are not objects, so for [{..}, "x", {..}]
            // only the two objects are mapped.
            JSONObject product = products.optJSONObject(i);
            if (product == null) {
                continue;
            }
            OrderProductEntity entity = JsonUtil.jsonToObject(product.toString(), OrderProductEntity.class);
            // Objects that JsonUtil cannot map are skipped rather than added as null, so the list
            // may be shorter than the array.
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Shared by every success branch and by MessageCallBack.
     */
    private static JSONObject getData(ResponseEntity responseEntity) {
        Object data = responseEntity == null ? null : responseEntity.getJsonObject();
        // Only a JSONObject payload counts; a null response, a null payload or a JSONArray all
        // give null.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /**
     * For requests whose reply is a message only: success hands over the server's "msg" (or ""),
     * failures its status and message.
     */
    private static class MessageCallBack extends HttpCallBack {
        private final AbstractBusinessDataCallBack callBack;

        MessageCallBack(AbstractBusinessDataCallBack callBack) {
            // Passes false to the base constructor, as the other requests whose HttpCallBack is
            // built with false do.
            super(false);
            this.callBack = callBack;
        }

        @Override
        public void onPmSuccess(ResponseEntity responseEntity) {
            JSONObject data = getData(responseEntity);
            // optString returns "" when "msg" is absent, so success always carries a non-null
            // string, "" included when the body is not an object.
            callBack.onDataSucess(data == null ? "" : data.optString("msg"));
        }

        @Override
        public void onPmError(ResponseEntity responseEntity) {
            super.onPmError(responseEntity);
            // Server refusals pass their own status and message, as in the other requests.
            callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
        }

        @Override
        public void onPmFailure(Throwable error, String msg) {
            super.onPmFailure(error, msg);
            // Transport failures use -1, the same local code as the other requests.
            callBack.onDataFail(-1, msg);
        }
    }
}
