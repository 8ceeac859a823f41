/*
 * Plain holder of one address-change record: the recipient's name and phone, the province, city
 * and region, the street address and the modification time, all kept as strings with getters and
 * setters. Because it is Serializable, a record can be passed whole in an Intent or Bundle.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 订单收货地址修改记录：修改时间与修改后的地址
 */
public class AddressAdjustEntity implements Serializable {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String region;
    private String address;
    /**
     * Kept as the string it was set to; nothing here parses it, and the underscore carries into
     * getModify_time and setModify_time.
     */
    private String modify_time;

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }
}
