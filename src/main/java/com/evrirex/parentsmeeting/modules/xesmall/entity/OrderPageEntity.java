/*
 * Carries the type filter for one order-list request; the no-argument constructor leaves type at
 * 0, which the class comment lists as all orders.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * 订单列表一页的请求条件：订单类型（0 全部，1 已支付，2 待支付，3 已取消）
 */
public class OrderPageEntity {

    private int type;

    public OrderPageEntity() {
    }

    public OrderPageEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
