/*
 * Carries an order's delivery details: the recipient, a phone number, and the address split into
 * province, city, county and the remaining text. All fields are plain strings with direct
 * accessors.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 订单收货信息
 */
public class SendInfo implements Serializable {

    /**
     * The class declares no serialVersionUID, so Java serialization derives one from the class
     * shape; adding, removing or renaming a field changes it.
     */
    private String recipientName;
    private String recipientPhone;
    private String provinceName;
    private String cityName;
    private String countyName;
    /**
     * The address parts are stored separately, and nothing here joins them, so code that builds a
     * full address line orders them itself.
     */
    private String recipientAdds;

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getRecipientAdds() {
        return recipientAdds;
    }

    public void setRecipientAdds(String recipientAdds) {
        this.recipientAdds = recipientAdds;
    }
}
