/*
 * Carries page-level promotion display settings: a lock code, two header values and a settlement
 * bar color, all through plain accessors. It implements Serializable, so it can be written with
 * Java serialization as a whole.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import java.io.Serializable;

public class PromotionConfig implements Serializable {
    private int lock; // 1代表页面展示三折档底 。其它任何值就不用展示。
    private String header3X; // 页面头
    private String headerX3X; // 页面头
    private String promotionBtnColor; // 结算栏颜色

    /**
     * Defaults to 0 when never set, which does not equal 1.
     */
    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getHeader3X() {
        return header3X;
    }

    public void setHeader3X(String header3X) {
        this.header3X = header3X;
    }

    public String getHeaderX3X() {
        return headerX3X;
    }

    public void setHeaderX3X(String headerX3X) {
        this.headerX3X = headerX3X;
    }

    public String getPromotionBtnColor() {
        return promotionBtnColor;
    }

    public void setPromotionBtnColor(String promotionBtnColor) {
        this.promotionBtnColor = promotionBtnColor;
    }
}
