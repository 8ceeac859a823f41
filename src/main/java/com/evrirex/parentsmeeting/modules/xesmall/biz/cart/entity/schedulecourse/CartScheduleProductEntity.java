/*
 * Plain data holder nesting a plan entity beside subject and product name strings.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulecourse;

public class CartScheduleProductEntity {

    public CartSchedulePlanEntity planInfo;

    public String subjectName;

    public String productName;
}
