/*
 * Holds the tracking values for one advert slot; the parsers fill it from the slot's "dnf" and
 * "extra" keys and from the first advert item. Most setters store the value as given, while
 * setMaterial_id parses text into an int.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

import java.io.Serializable;

public class AdvertUmsEntity implements Serializable{

    /**
     * The parsers store the "dnf" value through optString, so a nested JSON object is kept here as
     * its JSON text.
     */
    private String dnf;
    private String ad_id;
    private int material_id;
    private String extra;
    private int order;
    // 年级id
    private int grade_id;
    // 是否全屏弹框广告 1-是 0-否
    private int is_full_screen;
    // 广告位ID
    private int adslot_id;

    /**
     * Returns the stored String, typed as Object.
     */
    public Object getDnf() {
        return dnf;
    }

    public void setDnf(String dnf) {
        this.dnf = dnf;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getMaterial_id() {
        return material_id;
    }

    /**
     * Integer.valueOf reads decimal text. Any exception, such as for null or "abc", is swallowed
     * and the old value stays (0 on a new object); "12" gives 12.
     */
    public void setMaterial_id(String material_id) {
        try {
            this.material_id = Integer.valueOf(material_id);
        } catch (Exception e) {

        }
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getIs_full_screen() {
        return is_full_screen;
    }

    public void setIs_full_screen(int is_full_screen) {
        this.is_full_screen = is_full_screen;
    }

    public int getAdslot_id() {
        return adslot_id;
    }

    public void setAdslot_id(int adslot_id) {
        this.adslot_id = adslot_id;
    }
}
