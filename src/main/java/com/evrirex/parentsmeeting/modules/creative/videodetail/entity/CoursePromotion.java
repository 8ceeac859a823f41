/*
 * Promotion attached to a course, made of a type code, a price and an id. The type is compared
 * with the two constants to tell group-buying from pre-buying, and any other type makes both
 * checks return false.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CoursePromotion {
    /**
     * 8-团购 12-预购
     */
    public static final int TYPE_ID_8 = 8;
    public static final int TYPE_ID_12 = 12;
    private int type;
    /**
     * Starts as a non-null price, so getPrice returns an object before setPrice is called;
     * setPrice may still replace it with null.
     */
    private CoursePrice price = new CoursePrice();
    private int id;
    public boolean isGroupBuyingCourse() {
        return TYPE_ID_8 == getType();
    }
    public boolean isPreBuyingCourse() {
        return TYPE_ID_12 == getType();
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CoursePrice getPrice() {
        return price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setPrice(CoursePrice price) {
        this.price = price;
    }
}
