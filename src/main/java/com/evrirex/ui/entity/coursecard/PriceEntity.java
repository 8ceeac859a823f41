/*
 * A price held entirely as strings, so no arithmetic or formatting happens here.
 * CourseListItemEntity, PromotionEntity and the course rows of TeacherCourseEntity all reuse this
 * type.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * The price of a course: the sale price with its prefix and suffix, and the original price.
 */
public class PriceEntity implements Serializable {

    /**
     * Each part, including resale and originPrice, is stored as given with no numeric parsing; a
     * resale of 99 and an origin price of 199 stay the strings "99" and "199".
     */
    private String prefix;
    private String resale;
    private String resaleText;
    private String suffix;
    private String originPrice;
    private String desc;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getResale() {
        return resale;
    }

    public void setResale(String resale) {
        this.resale = resale;
    }

    public String getResaleText() {
        return resaleText;
    }

    public void setResaleText(String resaleText) {
        this.resaleText = resaleText;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
