/*
 * Stores the outcome of a course adjustment: status, message and extra info behind accessors, plus
 * public type and course id fields with none.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;

/**
 * 调整直播课 ----- 实体类
 */
public class AdjustCourseResultEntity implements Serializable {

    public int type;
    private int status;
    private String msg;
    private String info;

    public final static int ADJUST_SUCCESS = 1;

    /**
     * The type values run from 1 to 3; ADJUST_ONE_LESSON shares 1 with ADJUST_SUCCESS, so each is
     * read against its own field.
     */
    public final static int ADJUST_ONE_LESSON = 1;
    public final static int ADJUST_SAME_OUTLINE = 2;
    public final static int ADJUST_DIFF_OUTLINE = 3;

    public String courseId;
    public String oldCourseId;
    public String newCourseId;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
