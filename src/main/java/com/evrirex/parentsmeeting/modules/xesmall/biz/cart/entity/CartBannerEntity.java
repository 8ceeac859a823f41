/*
 * Plain holder for the cart's top banner: an image address and the address a tap leads to, with no
 * checks or defaults.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

/**
 * 购物车顶部运营图：图片与跳转
 */
public class CartBannerEntity {

    private String img;
    private String jumpUrl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
