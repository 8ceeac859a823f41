package com.evrirex.lib.share.entity;

/**
 * One channel in the share panel (WeChat, moments, QQ, copy link, save image, ...).
 */
public class XesShareEntity {

    /** The channel's name under its icon. */
    private String title;
    /** The channel's icon (drawable resource). */
    private int icon;
    /** Which channel it is. */
    private int type;
    /** The click event id sent when it is tapped. */
    private String buryId;
    /** The business that opened the panel, copied from the shared item. */
    private String businessType;
    /** Which panel it was tapped in: 1 for a link share, 2 for an image share. */
    private int popType;
    /** A hint for the user once the channel has done its work. */
    private String tip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
