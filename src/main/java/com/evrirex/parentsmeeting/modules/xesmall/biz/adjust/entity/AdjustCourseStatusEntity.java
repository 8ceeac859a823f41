/*
 * Plain holder for a course-adjust answer: an int read by getStatus and a text read by getMsg.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * 调课状态：status 为 1 时可调课，否则 msg 是不能调课的原因
 */
public class AdjustCourseStatusEntity {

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
