/*
 * Gson data bean for one read-room card, carrying its layout type, images, title, play flag, price
 * and description as strings. Three fields read differently named JSON keys through
 * @SerializedName: coverImgUrl, priceIcon and isPlayIcon. The other fields match their JSON keys
 * by name, so renaming those fields changes what gets parsed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * 陪读课单 数据bean
 */
public class ReadRoomTogetherContentItemMsg extends BuryParameterBean {

    /**
     * cardType
     */
    private String cardType;
    /**
     * 大图
     */
    @SerializedName("coverImgUrl")
    private String bigImgUrl;
    /**
     * 陪读课单标题
     */
    private String title;
    /**
     * 小图
     */
    @SerializedName("priceIcon")
    private String smallImgUrl;
    /**
     * 播放指令
     */
    @SerializedName("isPlayIcon")
    private String playIcon;
    /**
     * 价格前缀
     */
    private String pricePrefix;
    /**
     * 价格
     */
    private String price;
    /**
     * 大卡片描述
     */
    private String desc;

    /**
     * "1" makes the card controller show the big card; any other value, including null, shows the
     * small card.
     */
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shown as the price icon inside the big card.
     */
    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    /**
     * "1" shows the play icon; anything else hides it while keeping its space.
     */
    public String getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(String playIcon) {
        this.playIcon = playIcon;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    /**
     * Kept as text and passed together with pricePrefix to PriceUtil.setPrice, in the big card
     * only.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Shown only on the big card, on a single line.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
