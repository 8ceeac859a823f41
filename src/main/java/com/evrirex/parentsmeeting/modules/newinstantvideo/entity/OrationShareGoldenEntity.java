/*
 * Gson-bound plan record using the same JSON keys as OrationPlanEntity: student name and image,
 * title, plan sort and names, task id, submit flag and count, task info, submit info, tips and
 * share. It has no AI evaluation, comment, sync or status fields. It is not Parcelable, so it
 * cannot go into a Bundle as a parcel. Gson fills it through field reflection, and the getters and
 * setters only expose what was read.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 金币分享有礼
 */
public class OrationShareGoldenEntity {

    @SerializedName("stu_name")
    private String stuName;
    @SerializedName("stu_img")
    private String stuImg;
    @SerializedName("title")
    private String title;
    @SerializedName("plan_sort")
    private int planSort;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("plan_sort_name")
    private String planSortName;
    /**
     * Task id from task_id. Gson reads it as 0 when the key is absent.
     */
    @SerializedName("task_id")
    private int taskId;
    /**
     * Submit flag kept as a raw int, exactly as the response sends it.
     */
    @SerializedName("has_submit")
    private int hasSubmit;
    @SerializedName("task_info")
    private OrationTopic taskInfo;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    @SerializedName("submit_count")
    private String submitCount;
    @SerializedName("submit_info")
    private OratorPlanScore submitInfo;
    @SerializedName("tips")
    private OrationRecordTip recordTip;
    /**
     * Nested share block from the share key, mapped into OrationShare's gold, stat, toast and
     * share info.
     */
    @SerializedName("share")
    private OrationShare orationShare;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuImg() {
        return stuImg;
    }

    public void setStuImg(String stuImg) {
        this.stuImg = stuImg;
    }

    public String getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(String submitCount) {
        this.submitCount = submitCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlanSort() {
        return planSort;
    }

    public void setPlanSort(int planSort) {
        this.planSort = planSort;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanSortName() {
        return planSortName;
    }

    public void setPlanSortName(String planSortName) {
        this.planSortName = planSortName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getHasSubmit() {
        return hasSubmit;
    }

    public void setHasSubmit(int hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public OrationTopic getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(OrationTopic taskInfo) {
        this.taskInfo = taskInfo;
    }

    public OratorPlanScore getSubmitInfo() {
        return submitInfo;
    }

    public void setSubmitInfo(OratorPlanScore submitInfo) {
        this.submitInfo = submitInfo;
    }

    public OrationRecordTip getRecordTip() {
        return recordTip;
    }

    public void setRecordTip(OrationRecordTip recordTip) {
        this.recordTip = recordTip;
    }

    public OrationShare getOrationShare() {
        return orationShare;
    }

    public void setOrationShare(OrationShare orationShare) {
        this.orationShare = orationShare;
    }
}
