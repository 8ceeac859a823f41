/*
 * Holds the outcome of an adjust-course request: status, message and info behind accessors, plus
 * public course ids and a type naming the one-lesson, same-outline or different-outline path.
 * status and type default to 0, which equals none of the named constants.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.io.Serializable;

/**
 * 调整课程结果
 */

public class AdjustCourseResultEntity implements Serializable {
    /**
     * 1： 可以调课
     */
    public final static int ADJUST_SUCCESS = 1;

    /**
     * 调1节课走的逻辑，调节课不能过期
     */
    public final static int ADJUST_ONE_LESSON = 1;

    /**
     * 调当前课程走的逻辑
     */
    public final static int ADJUST_SAME_OUTLINE = 2;

    /**
     * 调不同大纲课程走的逻辑
     */
    public final static int ADJUST_DIFF_OUTLINE = 3;


    /**
     * status : 1
     * msg : 可以调课
     */
    private int status;
    private String msg;
    private String info;

    /**
     * These public fields have no accessors and are not touched by the setters below.
     */
    public String oldCourseId;
    public String newCourseId;
    public String courseId;
    public int type;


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
