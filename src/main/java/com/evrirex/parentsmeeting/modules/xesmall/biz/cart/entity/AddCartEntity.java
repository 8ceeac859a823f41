/*
 * Carries the cart ids returned after adding courses, on top of the verify result fields it
 * inherits from CartVerifyResultEntity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import java.util.List;

public class AddCartEntity extends CartVerifyResultEntity {
    private List<String> cartIdList;

    public void setCartIdList(List<String> cartIdList) {
        this.cartIdList = cartIdList;
    }

    public List<String> getCartIdList() {
        return cartIdList;
    }
}
