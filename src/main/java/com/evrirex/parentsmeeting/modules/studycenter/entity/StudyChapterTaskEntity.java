/*
 * Holds one plan as CourseInfoHttpResponseParser.parseChapter fills it from a plan object. Only
 * the ids, name, order number, frozen flag, tip and report URL have getters; the remaining fields
 * can only be set. The parsers check isBeFrozen and leave frozen plans out of every list they
 * build.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import org.json.JSONObject;

/**
 * One live chapter (plan) of a course in the study center task list and in the plan lists used
 * to change or adjust a plan: its plan ids, name, category, the state of its button, live class,
 * homework, report and mailed material, and the tip line shown under it. A frozen chapter is not
 * listed.
 */
public class StudyChapterTaskEntity {
    /** 计划 id */
    private String vChapterID;
    /** 调课前的计划 id，默认与 vChapterID 相同 */
    private String oldPlanId;
    /**
     * Filled from the "catalogId" key; no getter reads it back.
     */
    private String catalogId;
    private String chapterName;
    private String orderNum;
    /**
     * Filled from the plan's "taskId" key.
     */
    private int courseCategory;
    /**
     * Raw "btnStatus" value of the plan, 0 when the key is missing.
     */
    private int btnStatus;
    /**
     * True only when "isBeforeFirstStartDay" is 1; a missing key counts as 0 and gives false.
     */
    private boolean beforeFirstStartDay;
    /**
     * Set when the plan's "status" is 2; parsePlanList and parserchangePlanList skip plans with
     * this flag.
     */
    private boolean beFrozen;
    /**
     * The status fields hold the raw integers of the reply, 0 when a key is missing.
     */
    private int mailStatus;
    private int liveStatus;
    private int homeworkStatus;
    private int reportStatus;
    /**
     * Filled from the "msgInfo" key, not from a key named like the field.
     */
    private String taskTip;
    /**
     * Filled from the "reportUrl" key; an empty string when the reply has none.
     */
    private String studyReportUrl;
    /** 结课后是否还能做作业，1 可以 */
    private int homeworkDeadLineStatus;
    /**
     * Raw "homeworkDeadLineMsg" text; an empty string when missing.
     */
    private String homeworkDeadLineMsg;
    /**
     * Stays null unless the plan object has a "homeworkInfo" key.
     */
    private JSONObject homeWorkInfoJson;
    /**
     * Both express fields stay null unless their keys are present in the plan object.
     */
    private String expressNum;
    private String expressCompanyName;

    public String getvChapterID() {
        return vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public String getOldPlanId() {
        return oldPlanId;
    }

    public void setOldPlanId(String oldPlanId) {
        this.oldPlanId = oldPlanId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setCourseCategory(int courseCategory) {
        this.courseCategory = courseCategory;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public void setBeforeFirstStartDay(boolean beforeFirstStartDay) {
        this.beforeFirstStartDay = beforeFirstStartDay;
    }

    /**
     * Read by the parsers right after parsing, to drop frozen plans before they reach a list.
     */
    public boolean isBeFrozen() {
        return beFrozen;
    }

    public void setBeFrozen(boolean beFrozen) {
        this.beFrozen = beFrozen;
    }

    public void setMailStatus(int mailStatus) {
        this.mailStatus = mailStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getTaskTip() {
        return taskTip;
    }

    public void setTaskTip(String taskTip) {
        this.taskTip = taskTip;
    }

    public String getStudyReportUrl() {
        return studyReportUrl;
    }

    public void setStudyReportUrl(String studyReportUrl) {
        this.studyReportUrl = studyReportUrl;
    }

    public void setHomeworkDeadLineStatus(int homeworkDeadLineStatus) {
        this.homeworkDeadLineStatus = homeworkDeadLineStatus;
    }

    public void setHomeworkDeadLineMsg(String homeworkDeadLineMsg) {
        this.homeworkDeadLineMsg = homeworkDeadLineMsg;
    }

    public void setHomeWorkInfoJson(JSONObject homeWorkInfoJson) {
        this.homeWorkInfoJson = homeWorkInfoJson;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }
}
