/*
 * Explains the institution's discount price: the text, the price, and the activities that make it
 * up, each a CourseActivityItemEntity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.util.List;

/**
 * 机构价（优惠价）说明；list 为参与的活动
 */
public class DiscountPriceEntity extends IntroductionItemBaseEntity {

    private String desc;
    /**
     * Kept as the server's string, for display as is rather than for arithmetic.
     */
    private String price;
    /**
     * Activities behind the discount, in server order.
     */
    private List<CourseActivityItemEntity> list;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CourseActivityItemEntity> getList() {
        return list;
    }

    public void setList(List<CourseActivityItemEntity> list) {
        this.list = list;
    }
}
