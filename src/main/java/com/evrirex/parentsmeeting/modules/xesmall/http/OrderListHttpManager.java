/*
 * Sends the order-list and cancel-order requests. Each method builds a fresh HttpRequestParams
 * body and posts it with the inherited sendPost to an XesMallConfig URL, and results reach the
 * caller only through its HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

public class OrderListHttpManager extends BaseHttpBusiness {
    public OrderListHttpManager(Context context) {
        super(context);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderNum, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        /* 参数： orderNum 订单号 */
        params.addBodyParam("orderNum", orderNum);
        sendPost(XesMallConfig.URL_XESMALL_ORDER_CANCLE, params, callback);
    }

    /**
     * 获取订单列表
     *
     * @param type         订单类型
     * @param filterNumber 筛选的订单条件的id
     */
    public void getOrderList(int type, int curPage, int filterNumber, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("type", type + "");
        params.addBodyParam("curpage", curPage + "");
        params.addBodyParam("filterNum", String.valueOf(filterNumber));
        // The list URL is written onto the callback before sending, so the callback object records
        // which request it answers; callback must therefore not be null.
        callback.url = XesMallConfig.URL_ORDER_LIST;
        sendPost(XesMallConfig.URL_ORDER_LIST, params, callback);
    }
}
