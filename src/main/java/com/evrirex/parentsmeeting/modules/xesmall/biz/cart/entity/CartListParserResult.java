/*
 * Collects the output of parsing a cart list: course lists split into all buyable, main and
 * finished courses, the heap infos, the display rows, a banner flag, a calendar-icon flag and the
 * promotion page config. The public fields are null and the flags are false until a caller assigns
 * them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import java.util.List;

public class CartListParserResult {

    //全部可购买课程
    public List<CartCourseEntity> allCourseEntityList;
    //全部主课程
    public List<CartCourseEntity> mainCourseEntityList;
    //全部已结课课程
    public List<CartCourseEntity> expireCourseEntityList;
    //堆叠信息
    public List<CartHeapEntity> cartHeapEntityList;

    /**
     * 表格展示的对象集合
     */
    public List<CartItemUIEntity> cartItemUIEntityList;

    private boolean hasBanner;

    public boolean isHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    private boolean showCalendarIcon;

    public boolean isShowCalendarIcon() {
        return showCalendarIcon;
    }

    public void setShowCalendarIcon(boolean showCalendarIcon) {
        this.showCalendarIcon = showCalendarIcon;
    }

    public PromotionConfig promoteSalesConfig;
}
