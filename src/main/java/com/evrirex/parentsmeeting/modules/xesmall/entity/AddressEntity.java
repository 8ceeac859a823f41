/*
 * Holds one delivery address: its id, recipient, phone and street detail, the province, city and
 * town each as an id plus a name, a default flag and an optional order hint. Every member is a
 * plain getter or setter except getCityAddress, which joins the three region names for display.
 * Being Serializable, the whole object can travel in an Intent or Bundle.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 收货地址
 * <p>
 * The address manager hands its pick back as JSON, which is read into this class, so the field
 * names follow that JSON. orderHint is set by the order pages only.
 */
public class AddressEntity implements Serializable {

    private String addressId;
    private String name;
    private String phone;
    private String addressDetail;
    /**
     * Each region level carries an id and a name; getCityAddress uses only the names.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String townId;
    private String townName;
    /**
     * False until set.
     */
    private boolean isDefault;
    /** 订单地址提示 */
    private String orderHint;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getOrderHint() {
        return orderHint;
    }

    public void setOrderHint(String orderHint) {
        this.orderHint = orderHint;
    }

    /**
     * Province, city and town in one line, e.g. "北京市 北京市 海淀区"; parts not set are left out.
     */
    public String getCityAddress() {
        StringBuilder builder = new StringBuilder();
        // The fixed order is province, city, town, and TextUtils.isEmpty skips both null and empty
        // parts.
        for (String part : new String[]{provinceName, cityName, townName}) {
            if (!TextUtils.isEmpty(part)) {
                // A space is added only before the second or a later part, so there is no leading
                // or trailing space; e.g. province "广东省", city null and town "天河区" give "广东省 天河区",
                // and three empty parts give "".
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
