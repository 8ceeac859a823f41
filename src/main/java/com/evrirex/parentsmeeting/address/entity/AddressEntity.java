package com.evrirex.parentsmeeting.address.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A delivery address of the student: who receives it, where, and whether it is the default one.
 */
public class AddressEntity implements Serializable {

    private String addressId;
    /** Name of the receiver. */
    private String name;
    private String phone;
    /** Street, building and room. */
    private String addressDetail;
    private String provinceId;
    private String provinceName;
    private String provinceAreaCode;
    private String cityId;
    private String cityName;
    private String cityAreaCode;
    private String townId;
    private String townName;
    private String townAreaCode;
    private boolean isDefault;
    /** Chosen in the address list (e.g. for an order). */
    private boolean selected;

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

    public void setProvinceAreaCode(String provinceAreaCode) {
        this.provinceAreaCode = provinceAreaCode;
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

    public void setCityAreaCode(String cityAreaCode) {
        this.cityAreaCode = cityAreaCode;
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

    public void setTownAreaCode(String townAreaCode) {
        this.townAreaCode = townAreaCode;
    }

    /**
     * Province, city and town as one line, e.g. "北京市 北京市 海淀区"; parts not set are left out.
     */
    public String getCityAddress() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{provinceName, cityName, townName}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
