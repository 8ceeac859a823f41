/*
 * Plain serializable holder for a three-level region record (province, city and town), each level
 * with an id, a name, an area code and a pronunciation string, plus two boolean flags. Callers
 * fill it through the setters and read it back through the getters. Nothing here validates or
 * links the levels, so a record can hold a town without a city, or ids from different places.
 * toString renders every field for logging.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import java.io.Serializable;

/**
 * 所在地区信息
 */
public class CityEntity implements Serializable {
    /**
     * Fields are package-private, so code in this package can skip the accessors; strings start
     * null and flags start false until set.
     */
    String provinceId;
    String provinceName;
    String provinceAreacode;
    String cityId;
    String cityName;
    String cityAreacode;
    String cityPronunciation;
    String townId;
    String townName;
    String townAreacode;
    /**
     * Spelled townPronuciation in the field, getter, setter and toString label alike, so code that
     * refers to it by name must use this exact spelling.
     */
    String townPronuciation;
    /**
     * Neither flag drives any logic in this class; they are only stored, returned and printed.
     */
    boolean dirTown;
    boolean dirCity;
    /**
     * Declared last although toString prints it inside the province group.
     */
    String provincePronunciation;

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

    public String getProvinceAreacode() {
        return provinceAreacode;
    }

    public void setProvinceAreacode(String provinceAreacode) {
        this.provinceAreacode = provinceAreacode;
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

    public String getCityAreacode() {
        return cityAreacode;
    }

    public void setCityAreacode(String cityAreacode) {
        this.cityAreacode = cityAreacode;
    }

    public String getCityPronunciation() {
        return cityPronunciation;
    }

    public void setCityPronunciation(String cityPronunciation) {
        this.cityPronunciation = cityPronunciation;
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

    public String getTownAreacode() {
        return townAreacode;
    }

    public void setTownAreacode(String townAreacode) {
        this.townAreacode = townAreacode;
    }

    public String getTownPronuciation() {
        return townPronuciation;
    }

    public void setTownPronuciation(String townPronuciation) {
        this.townPronuciation = townPronuciation;
    }

    public boolean isDirTown() {
        return dirTown;
    }

    public void setDirTown(boolean dirTown) {
        this.dirTown = dirTown;
    }

    public boolean isDirCity() {
        return dirCity;
    }

    public void setDirCity(boolean dirCity) {
        this.dirCity = dirCity;
    }

    public String getProvincePronunciation() {
        return provincePronunciation;
    }

    public void setProvincePronunciation(String provincePronunciation) {
        this.provincePronunciation = provincePronunciation;
    }

    /**
     * Prints province fields first, with area code before name, then the city and town groups,
     * then the unquoted flags; a null string shows inside quotes, e.g. provinceId='null'.
     */
    @Override
    public String toString() {
        return "CityEntity{" +
                "provinceId='" + provinceId + '\'' +
                ", provinceAreacode='" + provinceAreacode + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provincePronunciation='" + provincePronunciation + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityAreacode='" + cityAreacode + '\'' +
                ", cityPronunciation='" + cityPronunciation + '\'' +
                ", townId='" + townId + '\'' +
                ", townName='" + townName + '\'' +
                ", townAreacode='" + townAreacode + '\'' +
                ", townPronuciation='" + townPronuciation + '\'' +
                ", dirTown=" + dirTown +
                ", dirCity=" + dirCity +
                '}';
    }
}
