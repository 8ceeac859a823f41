package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.TaskTypeMgr;

/**
 * One entry of a course operation menu: its name and the function code. The code decides the
 * icon the menu shows; download, course switch, plan switch, study resource and difficulty switch
 * share their codes with the task codes in TaskTypeMgr.
 */
public class OpFunctionEntity {
    /** 全部调课 */
    public static final int CODE_TOTAL_ADJUST_COURSE = 30;
    /** 课程介绍 */
    public static final int CODE_COURSE_INTRODUCE = 31;
    /** 联系客服 */
    public static final int CODE_CUSTOMER_SERVICE = 52;
    /** 隐藏课程 / 已隐藏课程 */
    public static final int CODE_HIDE_COURSE = 53;

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean isCode(String taskCode) {
        return String.valueOf(code).equals(taskCode);
    }

    public boolean isTotalAdjustCourse() {
        return code == CODE_TOTAL_ADJUST_COURSE;
    }

    public boolean isOpDownload() {
        return isCode(TaskTypeMgr.TASK_CODE_DOWNLOAD_COURSE);
    }

    public boolean isOpAdjustCourse() {
        return isCode(TaskTypeMgr.TASK_COD_COURSE_SWITCH);
    }

    public boolean isOpChangePlan() {
        return isCode(TaskTypeMgr.TASK_COD_PLAN_SWITCH);
    }

    public boolean isOpCrossCourse() {
        return isCode(TaskTypeMgr.TASK_CODE_DIFFICUTLY_SWITCH);
    }

    public boolean isOpStudyResource() {
        return isCode(TaskTypeMgr.TASK_CODE_ID_STUDY_RESOURCE);
    }

    public boolean isOpCourseIntroduce() {
        return code == CODE_COURSE_INTRODUCE;
    }

    public boolean isHideCourse() {
        return code == CODE_HIDE_COURSE;
    }

    public boolean isCustomerService() {
        return code == CODE_CUSTOMER_SERVICE;
    }
}
