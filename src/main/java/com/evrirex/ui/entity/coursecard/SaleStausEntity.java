/*
 * Sale-state holder of an int type, an int isCanBuy and three strings; this class checks nothing,
 * so the can-buy value and the reason need not agree.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * Whether a course can be bought, and why not.
 */
public class SaleStausEntity implements Serializable {

    private int type;
    private int isCanBuy;
    private String title;
    private String desc;
    private String reason;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsCanBuy(int isCanBuy) {
        this.isCanBuy = isCanBuy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
