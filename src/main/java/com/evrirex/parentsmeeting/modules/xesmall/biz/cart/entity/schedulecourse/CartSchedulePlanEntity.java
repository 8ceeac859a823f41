/*
 * Plain data holder carrying a single plan name string.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulecourse;

public class CartSchedulePlanEntity {

    public String planName;
}
