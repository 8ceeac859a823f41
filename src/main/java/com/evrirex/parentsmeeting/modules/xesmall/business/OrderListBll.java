/*
 * Loads one page of orders for the order list and cancels a single order, both by sending requests
 * through OrderListHttpManager and reacting in anonymous HttpCallBack handlers. getOrderList
 * parses the reply with OrderListHttpResponseParser and switches the page's loading view to
 * content or empty. It then hands the parsed OrderTypeEntity to the caller together with the
 * refresh flag. cancelOrder posts a loading event, and on success shows a toast and notifies the
 * caller with an empty string. Failures surface as toasts and, for the list, also through the
 * caller's onDataFail.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderListHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderListHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

/**
 * 描述：订单 列表
 * <p>
 */

public class OrderListBll extends BaseBll {


    private OrderListHttpManager orderListHttpManager;
    private OrderListHttpResponseParser orderHttpResponseParser = new OrderListHttpResponseParser();

    public OrderListBll(Context context) {
        super(context);
        orderListHttpManager = new OrderListHttpManager(context);
    }

    /**
     * The order type comes from orderPageEntity, while page and pageSize are forwarded unchanged.
     * The loading style switches to "loading" only when a load entity is passed and showLoading is
     * true, so a silent reload keeps the current view on screen.
     */
    public void getOrderList(final OrderPageEntity orderPageEntity, int page, int pageSize, final PageDataLoadEntity dataLoadEntity, final boolean isRefresh, boolean showLoading, final AbstractBusinessDataCallBack orderListCallBack) {
        if (dataLoadEntity != null && showLoading) {
            PageDataLoadManager.newInstance().loadDataStyle(dataLoadEntity.beginLoading());
        }
        orderListHttpManager.getOrderList(orderPageEntity.getType(), page, pageSize, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                OrderTypeEntity orderEntities = orderHttpResponseParser.orderListParser(responseEntity);
                // The content view is shown only when the parser returned an entity with a
                // non-empty order list. A null result and an empty list both land on the empty
                // view, and the callback below still runs with the possibly null entity.
                if (orderEntities != null && !XesEmptyUtils.isEmpty(orderEntities.getOrderEntitys())) {//有数据
                    PageDataLoadManager.newInstance().loadDataStyle(dataLoadEntity.webDataSuccess());
                } else {//无数据
                    PageDataLoadManager.newInstance().loadDataStyle(dataLoadEntity.dataIsEmpty());
                }
                orderListCallBack.onDataSucess(orderEntities, isRefresh);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast("出了点意外，请稍后重试");
                // The failure code tells the caller which kind of load failed: 1 for a refresh and
                // 0 for a later page, with the same message either way.
                if (isRefresh) {
                    orderListCallBack.onDataFail(1, "订单获取错误");
                } else {
                    orderListCallBack.onDataFail(0, "订单获取错误");
                }

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                if (isRefresh) {
                    orderListCallBack.onDataFail(1, "订单获取错误");
                } else {
                    orderListCallBack.onDataFail(0, "订单获取错误");
                }

            }
        });
    }


    /**
     * Only the success path reaches cancelOrderCallBack. Failure and error show a toast and make
     * no call to the caller.
     */
    public void cancelOrder(final String orderNo, final AbstractBusinessDataCallBack cancelOrderCallBack) {
        DataLoadEntity loadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(loadEntity.beginLoading());
        orderListHttpManager.cancelOrder(orderNo, new HttpCallBack(loadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesToastUtils.showToast("取消成功");
                cancelOrderCallBack.onDataSucess("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast("出了点意外，请稍后重试");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        });
    }
}
