/*
 * Plain data holder with public fields: a product id, status and clash type codes, clash time and
 * tip strings, and a nested product entity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulecourse;

public class CartScheduleCourserEntity {

    public String productId;
    public int status;

    public int clashType;

    public String clashTime;

    public String clashTip;

    public CartScheduleProductEntity clashProductInfo;
}
