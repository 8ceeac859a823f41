/*
 * A plain serializable bean with a getter and setter per field, so it can be stored as a
 * Serializable.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity;

import java.io.Serializable;

/**
 * 商品操作（如退教材）：按钮文字与跳转
 */
public class ActionEntity implements Serializable {

    /**
     * The text shown on the action's button.
     */
    private String name;
    /**
     * Where a tap on the action goes.
     */
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
