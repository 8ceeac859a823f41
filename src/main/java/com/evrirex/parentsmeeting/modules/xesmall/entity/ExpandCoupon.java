/*
 * Plain holder of coupon fields, read and written directly with no accessors or checks.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

public class ExpandCoupon {
    public String discount;
    public String threshold;
    public String validTimeDesc;
    public String receiveStime;
    public String receiveEtime;
    public int productNum;
}
