/*
 * Carries the fields one education box card displays, filled by Gson from JSON. Several JSON keys
 * map to different Java names: coverImgUrl becomes imgUrl, title becomes bigDesc, desc becomes
 * smallDesc, and pricePrefix becomes priceChar. Every field is a String, including the price and
 * the play-icon flag.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * 功能：　图片框显示的数据样式
 */
public class EducationBoxContentItemMsg extends BuryParameterBean {
    @SerializedName("coverImgUrl")
    private String imgUrl;
    @SerializedName("title")
    private String bigDesc;
    @SerializedName("desc")
    private String smallDesc;
    /**
     * Kept as text and passed with priceChar to PriceUtil for display.
     */
    @SerializedName("price")
    private String price;
    /**
     * The card controller shows the play icon only when this equals "1".
     */
    @SerializedName("isPlayIcon")
    private String isPlayIcon;
    @SerializedName("pricePrefix")
    private String priceChar;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setBigDesc(String bigDesc) {
        this.bigDesc = bigDesc;
    }

    public void setSmallDesc(String smallDesc) {
        this.smallDesc = smallDesc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIsPlayIcon(String isPlayIcon) {
        this.isPlayIcon = isPlayIcon;
    }

    public void setPriceChar(String priceChar) {
        this.priceChar = priceChar;
    }

    public String getPriceChar() {
        return priceChar;
    }

    public String getIsPlayIcon() {
        return isPlayIcon;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBigDesc() {
        return bigDesc;
    }

    public String getSmallDesc() {
        return smallDesc;
    }

    public String getPrice() {
        return price;
    }
}
