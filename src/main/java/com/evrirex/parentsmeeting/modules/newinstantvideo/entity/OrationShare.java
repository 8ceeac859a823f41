/*
 * Holder for share data: a gold amount, a stat code, a toast message and nested share info. With
 * no @SerializedName, each field binds to a JSON key spelled like the field, such as share_info.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

/**
 * 路径 share
 */
public class OrationShare {

    private int gold;
    private int stat;
    private String toast;
    private OrationShareInfo share_info;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public OrationShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(OrationShareInfo share_info) {
        this.share_info = share_info;
    }
}
