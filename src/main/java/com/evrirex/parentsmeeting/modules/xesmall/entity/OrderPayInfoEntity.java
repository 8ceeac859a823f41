package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * 订单价格明细中的一行
 * <p>
 * title is the row's label (商品总价, 优惠券, ...) and price its amount as the server sends it, in
 * whole yuan. type tells the kind of row; 1 is the product total.
 */
public class OrderPayInfoEntity {

    /** 商品总价 */
    public static final int TYPE_PRODUCT_TOTAL = 1;

    public String title;
    private String price;
    private int type;

    public OrderPayInfoEntity() {
    }

    public OrderPayInfoEntity(String title, String price, int type) {
        this.title = title;
        this.price = price;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
