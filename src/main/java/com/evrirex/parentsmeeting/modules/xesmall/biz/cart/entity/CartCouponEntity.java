/*
 * Holds the cart's discount breakdown as the server sends it and does no arithmetic of its own.
 * Prices stay strings, so nothing here checks that the total minus the discount equals the real
 * price. The outer entity lists discount kinds, and each kind lists the courses it covers. Each
 * kind also carries an expand flag that only its setter changes. The course entries reuse the
 * refund promotion-course type, mapping tag, name and reduced price onto its subject, name and
 * price fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;

import java.util.List;

/**
 * 购物车优惠明细
 * <p>
 * The total, the discount and the price to pay (yuan strings as sent), and the discounts by kind,
 * each with the courses it applies to. buryCourseId joins the product ids of all kinds.
 */
public class CartCouponEntity {

    private String title;
    private String totalPrice;
    private String totalRealPrice;
    private String couponPrice;
    private String buryCourseId;
    private List<CouponCourseEntity> couponTypeEntityList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalRealPrice() {
        return totalRealPrice;
    }

    public void setTotalRealPrice(String totalRealPrice) {
        this.totalRealPrice = totalRealPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getBuryCourseId() {
        return buryCourseId;
    }

    public void setBuryCourseId(String buryCourseId) {
        this.buryCourseId = buryCourseId;
    }

    public List<CouponCourseEntity> getCouponTypeEntityList() {
        return couponTypeEntityList;
    }

    public void setCouponTypeEntityList(List<CouponCourseEntity> couponTypeEntityList) {
        this.couponTypeEntityList = couponTypeEntityList;
    }

    /**
     * 一类优惠：名称、减免金额与适用课程，可展开
     */
    public static class CouponCourseEntity {
        private String title;
        private String price;
        /**
         * Defaults to false, so a kind starts collapsed until setExpand(true) is called.
         */
        private boolean expand;
        private List<CouponSubCourseEntity> couponSubCourseEntities;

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

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public List<CouponSubCourseEntity> getCouponSubCourseEntities() {
            return couponSubCourseEntities;
        }

        public void setCouponSubCourseEntities(List<CouponSubCourseEntity> couponSubCourseEntities) {
            this.couponSubCourseEntities = couponSubCourseEntities;
        }
    }

    /**
     * 优惠适用的一门课：科目标签、课程名与减免金额
     * <p>
     * Drawn by the same row as a refund's promotion course, so it is one: tag, name and reduced
     * price are its subject, name and price.
     */
    public static class CouponSubCourseEntity extends RefundProductEntity.CoursePromotionInfo {

        public CouponSubCourseEntity() {
            // The parent is an inner class of RefundProductEntity, so Java needs an enclosing
            // instance to construct it. A fresh RefundProductEntity is made only to supply that
            // instance, and nothing here reads it afterwards.
            new RefundProductEntity().super();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            // Tag and the inherited subject are one field, so setting either one changes what both
            // read.
            return subject;
        }

        public void setTag(String tag) {
            this.subject = tag;
        }

        /**
         * The getter is named getReducePrice and the setter setReducedPrice; both use the
         * inherited price field.
         */
        public String getReducePrice() {
            return price;
        }

        public void setReducedPrice(String reducedPrice) {
            this.price = reducedPrice;
        }
    }
}
