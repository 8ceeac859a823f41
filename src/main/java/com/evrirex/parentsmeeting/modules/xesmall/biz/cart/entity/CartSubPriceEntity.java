/*
 * Plain holder for the price bar of a cart sub-page, with prices and tips kept as the strings
 * given. type is an int that defaults to 0 until set, so an unset entity never matches the
 * promoted value 1.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

/**
 * 购物车二级页的价格栏：原价、促销价与提示；type 1 表示已享受促销
 */
public class CartSubPriceEntity {

    private String price;
    private String promotionPrice;
    private String tips;
    private int type;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
