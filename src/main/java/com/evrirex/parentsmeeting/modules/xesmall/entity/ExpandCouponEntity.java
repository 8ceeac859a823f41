/*
 * Extends the mall course bean with coupon product fields, so it fits in the same lists as
 * CourseMallEntity and inherits its teacher lists, int prices and isGroupon check.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * 订单中的膨胀券商品
 *
 * Shown among the order courses; price is the coupon face value and threshold its use condition.
 */
public class ExpandCouponEntity extends CourseMallEntity {

    private String productId;
    private String productName;
    /**
     * Defaults to 0 when unset.
     */
    private int productNum;
    /**
     * This String price is separate from the inherited int coursePrice and realPrice; setting one
     * never changes the others, and text such as a decimal amount is kept as given.
     */
    private String price;
    private String threshold;
    private String discount;
    private String validDesc;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getValidDesc() {
        return validDesc;
    }

    public void setValidDesc(String validDesc) {
        this.validDesc = validDesc;
    }
}
