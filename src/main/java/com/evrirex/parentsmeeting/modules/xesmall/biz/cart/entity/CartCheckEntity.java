/*
 * Holds the outcome of checking items in the cart: on top of the inherited verify result, it
 * carries the course rows, the coupon, the discount and price totals, clashing course ids and
 * three lists of promotion info. Every field is a plain value that is written through its setter
 * and read back through its getter; nothing is computed here. Lists stay null and numbers stay 0
 * until something sets them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import java.util.List;

public class CartCheckEntity extends CartVerifyResultEntity {
    /**
     * Amounts here are ints, like price and promotionPrice below, while CartCourseEntity keeps its
     * prices as Strings, so convert before mixing the two.
     */
    private int discountAmount;
    private List<CartCourseEntity> cartCourseEntityList;

    private CartCouponEntity cartCouponEntity;

    //冲突课程id集合 勾选校验返回
    private List<String> clashIds;

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public List<CartCourseEntity> getCartCourseEntityList() {
        return cartCourseEntityList;
    }

    public void setCartCourseEntityList(List<CartCourseEntity> cartCourseEntityList) {
        this.cartCourseEntityList = cartCourseEntityList;
    }

    public CartCouponEntity getCartCouponEntity() {
        return cartCouponEntity;
    }

    public void setCartCouponEntity(CartCouponEntity cartCouponEntity) {
        this.cartCouponEntity = cartCouponEntity;
    }

    public void setClashIds(List<String> clashIds) {
        this.clashIds = clashIds;
    }

    public List<String> getClashIds() {
        return clashIds;
    }

    /**
     * 日历提示文字
     */
    private String calendarTip;

    public String getCalendarTip() {
        return calendarTip;
    }

    public void setCalendarTip(String calendarTip) {
        this.calendarTip = calendarTip;
    }

    private List<CartPromotionInfoEntity> exchangeInfos;

    public List<CartPromotionInfoEntity> getExchangeInfos() {
        return exchangeInfos;
    }

    public void setExchangeInfos(List<CartPromotionInfoEntity> exchangeInfos) {
        this.exchangeInfos = exchangeInfos;
    }

    private List<CartPromotionInfoEntity> unionInfos;

    public List<CartPromotionInfoEntity> getUnionInfos() {
        return unionInfos;
    }

    public void setUnionInfos(List<CartPromotionInfoEntity> unionInfos) {
        this.unionInfos = unionInfos;
    }

    /**
     * False until setUpdate is called; the getter is isUpdate() and the setter drops the "is", so
     * the pair follows the usual boolean bean naming.
     */
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }



    /**
     * 第一阶段获取到的原价，同步显示（购物车堆叠精简版）
     */
    private int price;
    /**
     * 勾选且可购买的课程总促销价（购物车堆叠精简版）
     */
    private int promotionPrice;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    /**
     * Filled the same way as exchangeInfos and unionInfos: the list is stored as handed in, with
     * no copy or null check, so readers must allow for null.
     */
    private List<CartPromotionInfoEntity> heapInfos;

    public List<CartPromotionInfoEntity> getHeapInfos() {
        return heapInfos;
    }

    public void setHeapInfos(List<CartPromotionInfoEntity> heapInfos) {
        this.heapInfos = heapInfos;
    }
}
