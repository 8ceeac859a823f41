/*
 * Holds the text of one discount coupon offered as an order gift: id, display name, threshold
 * price, discount wording, validity text and a tag, all plain strings behind getters and setters.
 * It is Serializable only, not Parcelable, so when OrderGiftInfoChildEntity parcels a list of
 * these, each element goes through Java serialization.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

public class OrderGiftDiscountCouponInfoEntity implements Serializable {

    private String id;
    private String name;
    /**
     * Kept as a string like every field here; nothing in this class parses or checks it, so any
     * numeric use is up to the caller.
     */
    private String orderFullPrice;
    private String discountText;
    private String validDate;
    private String tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderFullPrice() {
        return orderFullPrice;
    }

    public void setOrderFullPrice(String orderFullPrice) {
        this.orderFullPrice = orderFullPrice;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
