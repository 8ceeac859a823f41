/*
 * Carries one delivery address exactly as the account service sends it. Fields use the service's
 * key names, and only getters exist, so the values come from outside the class and callers can
 * only read them.
 */
package com.garrora.user.fusion.entity;

/**
 * A delivery address of the account, as the account service sends it.
 */
public class TalAccAddressEntity {

    /**
     * No setters are declared, so these private fields can only be filled from outside by
     * reflection, for example by a JSON mapper matching the key names.
     */
    private String addr_id;
    private String name;
    private String phone;
    private String detail;
    /**
     * Each place level (province, city, county) has two fields: the value under its own key and a
     * separate _name field.
     */
    private String province;
    private String province_name;
    private String city;
    private String city_name;
    private String county;
    private String county_name;
    /** "1" for the default address. */
    private String is_default;

    public String getAddr_id() {
        return addr_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetail() {
        return detail;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCounty() {
        return county;
    }

    public String getCounty_name() {
        return county_name;
    }

    /**
     * Returns the raw string without converting it to a boolean, so callers compare it with "1"
     * themselves.
     */
    public String getIs_default() {
        return is_default;
    }
}
