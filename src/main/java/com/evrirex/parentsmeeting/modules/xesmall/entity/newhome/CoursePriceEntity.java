package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

/**
 * 课程卡片价格：现价、原价、前缀、后缀与说明（元为单位的整数）
 */
public class CoursePriceEntity {

    /**
     * resale and originPrice are ints and default to 0 when the data omits them, so no fractional
     * amount can be held.
     */
    private int resale;
    private int originPrice;
    private String prefix;
    private String suffix;
    private String desc;

    public int getResale() {
        return resale;
    }

    public void setResale(int resale) {
        this.resale = resale;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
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
