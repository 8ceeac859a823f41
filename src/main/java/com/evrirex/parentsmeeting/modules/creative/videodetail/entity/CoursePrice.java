package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A price of a recommended course: the sale price (resale), the original price, and the text
 * around it (prefix such as the currency sign, suffix, and a description for promotions).
 */
public class CoursePrice {

    private String resale;
    private String originPrice;
    private String prefix;
    private String suffix;
    private String desc;

    public String getResale() {
        return resale;
    }

    public void setResale(String resale) {
        this.resale = resale;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
