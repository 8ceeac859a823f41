/*
 * status is an int, so an unset value stays 0. That is not 1, so a missing status reads as
 * ineligible.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.list;

/**
 * 加购报名校验：status 为 1 时可以和本课一起下单，否则 msg 是不能报名的原因
 */
public class PromotionCheckEntity {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
