/*
 * Holds a group number and two join keys, one labelled for web or iPhone and one for Android, as
 * strings in a Serializable holder with getters and setters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

public class OrderQQGroupEntity implements Serializable{

    /**
     * The capitalized field name is mirrored by getQQNum and setQQNum.
     */
    private String QQNum;
    private String webIdOrIPhoneKey;
    private String androidKey;

    public String getQQNum() {
        return QQNum;
    }

    public void setQQNum(String QQNum) {
        this.QQNum = QQNum;
    }

    public String getWebIdOrIPhoneKey() {
        return webIdOrIPhoneKey;
    }

    public void setWebIdOrIPhoneKey(String webIdOrIPhoneKey) {
        this.webIdOrIPhoneKey = webIdOrIPhoneKey;
    }

    public String getAndroidKey() {
        return androidKey;
    }

    public void setAndroidKey(String androidKey) {
        this.androidKey = androidKey;
    }
}
