/*
 * Serializable group-buy wrapper. Because UserInfo declares no fields, the only usable signal is
 * whether getUserInfo() returns null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

/**
 * 支付成功页的拼团信息；有团员信息（userInfo）时订单才算拼团订单
 */
public class OrderGrouponInfoEntity implements Serializable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 团员信息；只用来判断是否存在
     */
    public static class UserInfo implements Serializable {
    }
}
