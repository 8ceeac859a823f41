/*
 * Pairs a list of promotion infos with the course rows listed under it, main and child courses
 * mixed, each stored as handed in through its setter.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

public class CartGroupEntity extends BaseEntity{
    private List<CartPromotionInfoEntity> promotionInfo;

    public List<CartPromotionInfoEntity> getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(List<CartPromotionInfoEntity> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    /**
     * 主副课都list<CartCourseEntity>
     * 主副课关联字段parentCartId 主课cartId值  副课课parentCartId值
     */
    private List<CartCourseEntity> courseList;

    public List<CartCourseEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CartCourseEntity> courseList) {
        this.courseList = courseList;
    }
}
