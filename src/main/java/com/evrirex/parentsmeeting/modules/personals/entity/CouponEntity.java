package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * A cash coupon of the user: name, value (an amount, or a discount for reduceType 2), the
 * minimum order it needs, its expiry date and whether it is used or expired. Type "255" is a
 * general coupon. viewType is the row type of the coupon list.
 */
public class CouponEntity {
    /** Coupon that takes an amount off. */
    public static final int REDUCE_TYPE_NUMBER = 1;
    /** Coupon that gives a discount. */
    public static final int REDUCE_TYPE_DISCOUNT = 2;

    private String realCouponId;
    private String couponName;
    private String couponPrice;
    private String discount;
    private int reduceType;
    private String priceLimitTip;
    private String expireDate;
    private String type;
    private boolean usedFlag;
    private boolean outDateFlag;
    private int viewType;

    public String getRealCouponId() {
        return realCouponId;
    }

    public void setRealCouponId(String realCouponId) {
        this.realCouponId = realCouponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getReduceType() {
        return reduceType;
    }

    public void setReduceType(int reduceType) {
        this.reduceType = reduceType;
    }

    public String getPriceLimitTip() {
        return priceLimitTip;
    }

    public void setPriceLimitTip(String priceLimitTip) {
        this.priceLimitTip = priceLimitTip;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(boolean usedFlag) {
        this.usedFlag = usedFlag;
    }

    public boolean isOutDateFlag() {
        return outDateFlag;
    }

    public void setOutDateFlag(boolean outDateFlag) {
        this.outDateFlag = outDateFlag;
    }

    public int getViewType() {
        return viewType;
    }
}
