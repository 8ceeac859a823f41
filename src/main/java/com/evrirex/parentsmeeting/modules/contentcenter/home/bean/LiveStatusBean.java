/*
 * Holds two strings from a live-status payload, a businessType and a display text, with no
 * parsing; the type is kept as a String even when its value is numeric.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

public class LiveStatusBean {


    /**
     * businessType : 4
     * txt : 直播中
     */

    private String businessType;
    private String txt;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
