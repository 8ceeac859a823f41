package com.evrirex.parentsmeeting.module.fusionlogin.entity;

/**
 * City found for the device's location. The plain ids are the area codes; the wx ids are the
 * ids the grade and user-info requests take.
 */
public class LocationCityInfo {
    private String province;
    private String provinceId;
    private String wxProvinceId;
    private String city;
    private String cityId;
    private String wxCityId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getWxProvinceId() {
        return wxProvinceId;
    }

    public void setWxProvinceId(String wxProvinceId) {
        this.wxProvinceId = wxProvinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getWxCityId() {
        return wxCityId;
    }

    public void setWxCityId(String wxCityId) {
        this.wxCityId = wxCityId;
    }
}
