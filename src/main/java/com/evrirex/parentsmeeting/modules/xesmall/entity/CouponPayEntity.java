/*
 * Carries the coupon state for a payment or detail screen as one Java-serializable object. Coupons
 * fall into three groups: course coupons held per product in CourseCoupon entries, order coupons
 * and cash coupons, and all three end in CouponItem elements. Each group has its own valid count,
 * selected count and reduce-price text, with overall totals beside them. These numbers are plain
 * fields set from outside and nothing here recomputes them from the lists, so a caller that
 * changes which items are checked must update the matching counts itself. CouponItem.clone gives
 * an independent copy for editing selections.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks the whole object graph. Every List implementation stored here, and
 * couponDimensionEntity when non-null, must itself be serializable, or writing fails with
 * NotSerializableException.
 */
public class CouponPayEntity implements Serializable {
    // 是否推荐
    private boolean isRecommend;
    // 使用说明url
    private String instructionUrl;
    // 选中的优惠券数量 数字
    private int totalCheckedCouponCount;
    // 总优惠券数量
    private int totalValidCouponCount;
    private DiscountDetailEntity.DimensionDetailEntity couponDimensionEntity;
    private boolean isCourseCouponExpand;

    /***** 商详等级优惠券 ******/
    private List<CourseCoupon> courseCouponList;

    /***** 商详订单优惠券 ******/
    private String orderCouponText;
    /**
     * Order and cash coupons use the same CouponItem type as the per-product lists inside
     * CourseCoupon.
     */
    private List<CouponItem> orderCouponList;

    /***** 优惠券现金券 start ******/
    private String cashCouponText;
    private List<CouponItem> cashCouponList;
    /***** 优惠券现金券 end ******/

    /***
     * 等级优惠券
     */
    private int validCourseCouponCount;
    /**
     * Kept as an int separate from validCourseCouponCount and from the list. Keeping them
     * consistent, for example 2 selected out of 5 valid with two items checked, is up to whoever
     * calls the setters.
     */
    private int selectCourseCouponCount;
    /**
     * Reduction amounts are held as text, unlike the int totalDiscountPrice, so summing the groups
     * means parsing these strings first.
     */
    private String courseCouponReducePrice;

    /***
     * 订单优惠券
     */
    private int validOrderCouponCount;
    private int selectOrderCouponCount;
    private String orderCouponReducePrice;

    /***
     * 现金券
     */
    private int validCashCouponCount;
    /**
     * Follows the same pattern as the course and order groups: a count set independently of
     * cashCouponList.
     */
    private int selectCashCouponCount;
    private String cashCouponReducePrice;
    // 总折扣额
    private int totalDiscountPrice;

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    /**
     * Returns the stored total as set; it is not derived from the three per-group selected counts.
     */
    public int getTotalCheckedCouponCount() {
        return totalCheckedCouponCount;
    }

    public void setTotalCheckedCouponCount(int totalCheckedCouponCount) {
        this.totalCheckedCouponCount = totalCheckedCouponCount;
    }

    /**
     * Also a stored value, not the sum of the three valid counts.
     */
    public int getTotalValidCouponCount() {
        return totalValidCouponCount;
    }

    public void setTotalValidCouponCount(int totalValidCouponCount) {
        this.totalValidCouponCount = totalValidCouponCount;
    }

    public DiscountDetailEntity.DimensionDetailEntity getCouponDimensionEntity() {
        return couponDimensionEntity;
    }

    public void setCouponDimensionEntity(DiscountDetailEntity.DimensionDetailEntity couponDimensionEntity) {
        this.couponDimensionEntity = couponDimensionEntity;
    }

    public boolean isCourseCouponExpand() {
        return isCourseCouponExpand;
    }

    public void setCourseCouponExpand(boolean courseCouponExpand) {
        isCourseCouponExpand = courseCouponExpand;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it are seen by every
     * holder of this entity. It is null until set.
     */
    public List<CourseCoupon> getCourseCouponList() {
        return courseCouponList;
    }

    public void setCourseCouponList(List<CourseCoupon> courseCouponList) {
        this.courseCouponList = courseCouponList;
    }

    public String getOrderCouponText() {
        return orderCouponText;
    }

    public void setOrderCouponText(String orderCouponText) {
        this.orderCouponText = orderCouponText;
    }

    public List<CouponItem> getOrderCouponList() {
        return orderCouponList;
    }

    public void setOrderCouponList(List<CouponItem> orderCouponList) {
        this.orderCouponList = orderCouponList;
    }

    public String getCashCouponText() {
        return cashCouponText;
    }

    public void setCashCouponText(String cashCouponText) {
        this.cashCouponText = cashCouponText;
    }

    public List<CouponItem> getCashCouponList() {
        return cashCouponList;
    }

    public void setCashCouponList(List<CouponItem> cashCouponList) {
        this.cashCouponList = cashCouponList;
    }

    public int getValidCourseCouponCount() {
        return validCourseCouponCount;
    }

    public void setValidCourseCouponCount(int validCourseCouponCount) {
        this.validCourseCouponCount = validCourseCouponCount;
    }

    public int getSelectCourseCouponCount() {
        return selectCourseCouponCount;
    }

    public void setSelectCourseCouponCount(int selectCourseCouponCount) {
        this.selectCourseCouponCount = selectCourseCouponCount;
    }

    public String getCourseCouponReducePrice() {
        return courseCouponReducePrice;
    }

    public void setCourseCouponReducePrice(String courseCouponReducePrice) {
        this.courseCouponReducePrice = courseCouponReducePrice;
    }

    public int getValidOrderCouponCount() {
        return validOrderCouponCount;
    }

    public void setValidOrderCouponCount(int validOrderCouponCount) {
        this.validOrderCouponCount = validOrderCouponCount;
    }

    public int getSelectOrderCouponCount() {
        return selectOrderCouponCount;
    }

    public void setSelectOrderCouponCount(int selectOrderCouponCount) {
        this.selectOrderCouponCount = selectOrderCouponCount;
    }

    public String getOrderCouponReducePrice() {
        return orderCouponReducePrice;
    }

    public void setOrderCouponReducePrice(String orderCouponReducePrice) {
        this.orderCouponReducePrice = orderCouponReducePrice;
    }

    public int getValidCashCouponCount() {
        return validCashCouponCount;
    }

    public void setValidCashCouponCount(int validCashCouponCount) {
        this.validCashCouponCount = validCashCouponCount;
    }

    public int getSelectCashCouponCount() {
        return selectCashCouponCount;
    }

    public void setSelectCashCouponCount(int selectCashCouponCount) {
        this.selectCashCouponCount = selectCashCouponCount;
    }

    public String getCashCouponReducePrice() {
        return cashCouponReducePrice;
    }

    public void setCashCouponReducePrice(String cashCouponReducePrice) {
        this.cashCouponReducePrice = cashCouponReducePrice;
    }

    /**
     * A whole-number total that is stored independently of the per-group reduce-price strings.
     */
    public int getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(int totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    /**
     * One product's coupon block: the product's identity and price text, plus its own CouponItem
     * list and the summed reduction text for that product.
     */
    public static class CourseCoupon implements Serializable {
        private String productId;
        private String price;
        private String productName;
        private String subjectName;
        private String productText;
        /**
         * Has the same name as the outer courseCouponList but a different element type. Here it
         * holds the coupons for this single product; the outer list holds the CourseCoupon blocks.
         */
        private List<CouponItem> courseCouponList;
        // 优惠金额总和
        private String reduceMoney;
        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getProductText() {
            return productText;
        }

        public void setProductText(String productText) {
            this.productText = productText;
        }

        public List<CouponItem> getCourseCouponList() {
            return courseCouponList;
        }

        public void setCourseCouponList(List<CouponItem> courseCouponList) {
            this.courseCouponList = courseCouponList;
        }

        /**
         * Returned as stored; it is not computed from courseCouponList.
         */
        public String getReduceMoney() {
            return reduceMoney;
        }

        public void setReduceMoney(String reduceMoney) {
            this.reduceMoney = reduceMoney;
        }
    }

    /**
     * A single coupon in any of the three groups. It carries batch and user-claimed ids, discount
     * details, a validity window, and per-item checked and usable flags.
     */
    public static class CouponItem implements Serializable {
        /**
         * Values for the type field. A new CouponItem has type 0, which matches neither constant
         * until setType is called.
         */
        public static final int EMPTY_TYPE = 1;
        public static final int DISCOUNT_TYPE = 2;
        // 名称
        private String couponName;
        // 批次id
        private String batchId;
        // 用户领取id
        private String userCouponId;
        // 优惠券类型
        private int category;
        // 优惠券类型描述
        private String categoryDesc;
        // 优惠券优惠类型
        private int discountType;
        // 优惠金额
        private String discountValue;
        // 使用门槛描述
        private String thresholdText;
        // 优惠券生效时间
        private String validStartTime;
        // 优惠券结束时间
        private String validEndTime;
        // 是否选中状态
        private boolean isChecked;
        // 优惠券是否可用
        private boolean isValid;
        // 失效原因
        private String invalidReason;
        // 类型
        private int type;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(String userCouponId) {
            this.userCouponId = userCouponId;
        }

        public int getCategory() {
            return category;

        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        public String getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(String discountValue) {
            this.discountValue = discountValue;
        }

        public String getThresholdText() {
            return thresholdText;
        }

        public void setThresholdText(String thresholdText) {
            this.thresholdText = thresholdText;
        }

        /**
         * Start and end times stay as strings, and nothing here parses them or compares them with
         * the current time. isValid and invalidReason are the stored usability data.
         */
        public String getValidStartTime() {
            return validStartTime;
        }

        public void setValidStartTime(String validStartTime) {
            this.validStartTime = validStartTime;
        }

        public String getValidEndTime() {
            return validEndTime;
        }

        public void setValidEndTime(String validEndTime) {
            this.validEndTime = validEndTime;
        }

        /**
         * Selection state lives on the item, so checking a coupon means changing the item inside
         * its list. Use clone first to edit a copy without touching the list.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public String getInvalidReason() {
            return invalidReason;
        }

        public void setInvalidReason(String invalidReason) {
            this.invalidReason = invalidReason;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCategoryDesc() {
            return categoryDesc;
        }

        public void setCategoryDesc(String categoryDesc) {
            this.categoryDesc = categoryDesc;
        }

        /**
         * Builds a fresh CouponItem and copies all fourteen fields through the setters instead of
         * calling Object.clone, so it needs no Cloneable and throws nothing. Every field is a
         * String, int or boolean, so the copy shares no mutable state: setChecked(true) on the
         * copy leaves the original unchecked. A field added to the class must also be copied here,
         * or the copy keeps its default.
         */
        @Override
        public CouponItem clone() {
            CouponItem couponItem = new CouponItem();
            couponItem.setCouponName(couponName);
            couponItem.setBatchId(batchId);
            couponItem.setUserCouponId(userCouponId);
            couponItem.setCategory(category);
            couponItem.setCategoryDesc(categoryDesc);
            couponItem.setDiscountType(discountType);
            couponItem.setDiscountValue(discountValue);
            couponItem.setThresholdText(thresholdText);
            couponItem.setValidStartTime(validStartTime);
            couponItem.setValidEndTime(validEndTime);
            couponItem.setChecked(isChecked);
            couponItem.setValid(isValid);
            couponItem.setInvalidReason(invalidReason);
            couponItem.setType(type);
            return couponItem;
        }
    }
}
