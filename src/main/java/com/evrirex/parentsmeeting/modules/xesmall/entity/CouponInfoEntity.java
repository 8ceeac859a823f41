/*
 * Java-serializable holder for a coupon summary: a checked state plus text and price strings, with
 * no logic beyond getters and setters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

public class CouponInfoEntity implements Serializable {
    /**
     * Equals the int default, so a new instance's checkedState already holds this value until a
     * setter changes it.
     */
    public static final int NO_AVAILABLE = 0;
    private int checkedState;
    private String couponText;
    private String price;
    private String strPrice;

    public int getCheckedState() {
        return checkedState;
    }

    public void setCheckedState(int checkedState) {
        this.checkedState = checkedState;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStrPrice() {
        return strPrice;
    }

    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
    }
}
