/*
 * Plain mutable medal record holding an id, type, name and three image urls, each with a getter
 * and setter and no checks. Urls the response leaves out stay null, and ints stay 0.
 */
package com.evrirex.base.live.framework.live.entity;

/**
 * 学生获得的勋章：id、类型、名称，勋章图（带边框的图、无边框的图、头像角标图）。
 */
public class MedalEntity {

    private int medalId;
    /**
     * A bare int with no constants or checks defined for it in this class.
     */
    private int medalType;
    private String medalName;
    /**
     * 勋章完整图
     */
    private String medalUrl;
    /**
     * 不带头像框的勋章图
     */
    private String medalWithoutUrl;
    /**
     * 头像上的勋章角标
     */
    private String medalIcon;

    public int getMedalId() {
        return medalId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public int getMedalType() {
        return medalType;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    /**
     * Returns the frameless image url, which is separate from getMedalUrl; neither one falls back
     * to the other when null.
     */
    public String getMedalWithoutUrl() {
        return medalWithoutUrl;
    }

    public void setMedalWithoutUrl(String medalWithoutUrl) {
        this.medalWithoutUrl = medalWithoutUrl;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }
}
