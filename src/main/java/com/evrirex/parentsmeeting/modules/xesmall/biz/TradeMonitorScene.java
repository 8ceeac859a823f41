/*
 * Declares the string scene keys for trade monitoring: shopping cart list, order confirmation and
 * order payment.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz;

public interface TradeMonitorScene {
    /**
     * 购物车列表
     */
    String TRADE_SHOPPING_CART_LIST = "shoppingCartList";
    /**
     * 订单确认
     */
    String TRADE_ORDER_CONFIRM = "orderConfirm";
    /**
     * 订单支付
     */
    String TRADE_ORDER_PAY = "orderPay";
}
