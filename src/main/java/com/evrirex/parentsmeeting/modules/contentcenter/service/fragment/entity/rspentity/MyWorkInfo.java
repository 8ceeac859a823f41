/*
 * Profile header data read from JSON: a name, an avatar URL, a jump URL and a show flag, with two
 * constructors and plain accessors.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity;

import com.google.gson.annotations.SerializedName;

/**
 * Describe：学生作品 顶部数据实体类
 *
 */
public class MyWorkInfo {

    /**
     * Filled from the key spelled "tilte", not "title".
     */
    @SerializedName("tilte")
    private String name;

    /**
     * Its accessors are getImgUrl and setImgUrl, named differently from the field.
     */
    @SerializedName("head_img_url")
    private String iconImg;

    @SerializedName("redirect_url")
    private String jumpUrl;

    /**
     * False when the key is absent; the accessors are isShow and setShow.
     */
    @SerializedName("is_show")
    private boolean isShow;

    public MyWorkInfo(String name, String iconImg, String jumpUrl, boolean isShow) {
        this.name = name;
        this.iconImg = iconImg;
        this.jumpUrl = jumpUrl;
        this.isShow = isShow;
    }

    /**
     * Leaves all three strings null and isShow false.
     */
    public MyWorkInfo() {
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return iconImg;
    }

    public void setImgUrl(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
