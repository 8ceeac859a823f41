/*
 * Holds cart data: a count kept as a String, an int showCart value and a cartIcon string, all
 * passed through plain accessors; because the class is Serializable, all three fields take part in
 * default Java serialization.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * des:购物车数量数据实体
 */
public class ShoppingCartNumEntity implements Serializable{

    /**
     * num : 0
     * showCart : 1
     */
    private String num;
    private int showCart;
    private String cartIcon;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getShowCart() {
        return showCart;
    }

    public void setShowCart(int showCart) {
        this.showCart = showCart;
    }

    public String getCartIcon() {
        return cartIcon;
    }

    public void setCartIcon(String cartIcon) {
        this.cartIcon = cartIcon;
    }
}
