/*
 * Carries a status and an info string; doNext returns true only when status equals 1, and this
 * class has no setter for status.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * des:续费页加载推荐商品实体
 */
public class RenewalRecommendEntity {

    private int status;
    private String info;

    public boolean doNext() {
        return status == 1;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
