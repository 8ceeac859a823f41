/*
 * Holds one course group's second-level data: the course rows, with main and child courses in a
 * single list, the activity entries, a featured product, a countdown block, a struck-through price
 * and explanatory text. The nested PromotionInfo carries the countdown's description, its color
 * strings and its end time. Every field is stored as passed to its setter, with no checks or
 * parsing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

/**
 * 课程组信息
 */

public class CartSecondListEntity extends BaseEntity {

    /**
     * 主副课都list<CartCourseEntity>
     * 主副课关联字段parentCartId 主课cartId值  副课课parentCartId值
     */
    private List<CartCourseEntity> list;

    /**
     * 活动入口
     */
    private List<CartActivityInfoEntity> activityInfo;

    public List<CartActivityInfoEntity> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(List<CartActivityInfoEntity> activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * 最优惠课程信息
     */
    private CartCourseEntity mainProduct;

    /**
     * A CartCourseEntity held apart from the rows in list, with nothing here tying it to one of
     * them; CartCourseEntity.equals, which compares cartId or productId, is how a caller can match
     * it to a row.
     */
    public CartCourseEntity getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(CartCourseEntity mainProduct) {
        this.mainProduct = mainProduct;
    }

    /**
     * 倒计时信息
     */
    private PromotionInfo promotionInfo;
    //划线价
    private CartSubPriceEntity subPriceEntity;

    public void setSubPriceEntity(CartSubPriceEntity subPriceEntity) {
        this.subPriceEntity = subPriceEntity;
    }

    public CartSubPriceEntity getSubPriceEntity() {
        return subPriceEntity;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    /**
     * 说明文字
     */
    private String divideText;

    public String getDivideText() {
        return divideText;
    }

    public void setDivideText(String divideText) {
        this.divideText = divideText;
    }

    public List<CartCourseEntity> getList() {
        return list;
    }

    public void setList(List<CartCourseEntity> list) {
        this.list = list;
    }

    /**
     * endTime and colorList stay raw Strings; nothing here parses them, so a caller has to convert
     * the time and colors before using them.
     */
    public static class PromotionInfo extends BaseEntity {
        /**
         * 描述信息
         */
        private String promotionDesc;
        /**
         * 描述颜色列表
         */
        private List<String> colorList;
        /**
         * 结束时间
         */
        private String endTime;

        public String getPromotionDesc() {
            return promotionDesc;
        }

        public void setPromotionDesc(String promotionDesc) {
            this.promotionDesc = promotionDesc;
        }

        public List<String> getColorList() {
            return colorList;
        }

        public void setColorList(List<String> colorList) {
            this.colorList = colorList;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
