/*
 * Represents one promotion attached to a course, group or heap: a numeric id and type, a course
 * id, display text and tag, an arrow tip, a countdown time and a jump url. The int type constants
 * let callers sort promotions, as CartCourseEntity.setHasPromotions does. The transient
 * targetObject lets a promotion point back at its owner, which CartHeapEntity.setHeapInfo sets.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import com.evrirex.common.base.BaseEntity;

/**
 * 优惠信息接收和展示bean
 */

public class CartPromotionInfoEntity extends BaseEntity {
    /**
     * These codes are compared against promotionType; CartCourseEntity maps 21, 3 and 25 to its
     * reduce, union and repurchase ids and does not match 15.
     */
    public static final int TYPE_REDUCTION = 21;
    public static final int TYPE_UNION = 3;
    public static final int TYPE_ADDITIONAL = 25;
    public static final int TYPE_MULTI_SUBJECT = 15;
    // 普通购物车
    public static final String TYPE_SHOPPING_CART = "101";
    private int promotionId;
    private int promotionType;
    private int courseId;
    private String promotionDesc;

    public String getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(String promotionTag) {
        this.promotionTag = promotionTag;
    }

    private String promotionTag; // 优惠标签

    public String getActionTip() {
        return actionTip;
    }

    public void setActionTip(String actionTip) {
        this.actionTip = actionTip;
    }

    private String actionTip; // 优惠箭头
    private int ruleId;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * True only when promotionTime is positive, so 0 (the default) and negative values both give
     * false.
     */
    public boolean showPromotionTime() {
        return promotionTime > 0;
    }

    public int getPromotionTime() {
        return promotionTime;
    }

    public void setPromotionTime(int promotionTime) {
        this.promotionTime = promotionTime;
    }

    private int promotionTime;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    private String jumpUrl;

    public void setSecondPromotion(boolean secondPromotion) {
        isSecondPromotion = secondPromotion;
    }

    public boolean isSecondPromotion() {
        return isSecondPromotion;
    }

    private boolean isSecondPromotion;

    /**
     * A back-reference to the owning object, typed as Object so any owner fits; callers must cast
     * it, and Java serialization skips it.
     */
    private transient Object targetObject;

    public Object getTargetObject() {
        return targetObject;
    }

    public void setTargetObject(Object targetObject) {
        this.targetObject = targetObject;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    /**
     * Copies only the display fields promotionDesc, actionTip and promotionTime. Id, type, course
     * id, tag, rule id, jump url, target and second-promotion flag keep their current values, and
     * a null argument changes nothing.
     */
    public void copyValue(CartPromotionInfoEntity entity) {
        if (entity == null) {
            return;
        }
        promotionDesc = entity.getPromotionDesc();
        actionTip = entity.getActionTip();
        promotionTime = entity.getPromotionTime();
    }
}
