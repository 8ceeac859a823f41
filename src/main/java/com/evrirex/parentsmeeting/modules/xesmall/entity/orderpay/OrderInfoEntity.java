/*
 * Serializable holder of the order's product type as an int, which is 0 when the data does not set
 * it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

/**
 * 支付成功页的订单信息：商品类型（230~249 为次卡）
 */
public class OrderInfoEntity implements Serializable {

    private int productType;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
