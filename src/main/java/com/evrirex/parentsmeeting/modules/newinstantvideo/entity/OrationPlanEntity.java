/*
 * Holds one plan record that Gson fills from JSON through the @SerializedName keys, and that can
 * be passed between Android components as a Parcelable. Only nine flat values cross a Parcel:
 * title, student name and image, plan sort, plan name, sort name, task id, submit flag and submit
 * count. The nested objects (task info, submit info, tips, AI evaluation, share), comment info and
 * sync info are not written, so they come back null after unparcelling. status is not written
 * either and keeps its initial value.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrationPlanEntity implements Parcelable {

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
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("has_submit")
    private int hasSubmit;
    @SerializedName("task_info")
    private OrationTopic taskInfo;
    @SerializedName("submit_count")
    private String submitCount;
    @SerializedName("submit_info")
    private OratorPlanScore submitInfo;
    @SerializedName("tips")
    private OrationRecordTip recordTip;
    @SerializedName("ai")
    private AIOralSpeechEval aiOralSpeechEval;

    @SerializedName("share")
    private OrationShare orationShare;

    private OrationCommentInfo commentInfo;

    private OrationSyncInfo syncInfo;

    /**
     * Starts as "" rather than null, so getStatus returns a non-null value until setStatus stores
     * something else. Every constructor, including the Parcel one, applies this initializer.
     */
    private String status = "";

    /**
     * Named int values 0 and 1. Nothing in this class compares hasSubmit against them.
     */
    public static final int NOT_SUBMITTED = 0;
    public static final int SUBMITTED = 1;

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

    public OrationCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(OrationCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public OrationSyncInfo getSyncInfo() {
        return syncInfo;
    }

    public void setSyncInfo(OrationSyncInfo syncInfo) {
        this.syncInfo = syncInfo;
    }

    public String getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(String submitCount) {
        this.submitCount = submitCount;
    }

    /**
     * Lets the object be built empty, for example by Gson, before the setters or reflection fill
     * it.
     */
    public OrationPlanEntity() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them: string, string, string, int,
     * string, string, int, int, string. Adding, removing or reordering a field on one side only
     * shifts every later read onto the wrong value.
     */
    protected OrationPlanEntity(Parcel in) {
        title = in.readString();
        stuName = in.readString();
        stuImg = in.readString();
        planSort = in.readInt();
        planName = in.readString();
        planSortName = in.readString();
        taskId = in.readInt();
        hasSubmit = in.readInt();
        submitCount = in.readString();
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

    public AIOralSpeechEval getAiOralSpeechEval() {
        return aiOralSpeechEval;
    }

    public void setAiOralSpeechEval(AIOralSpeechEval aiOralSpeechEval) {
        this.aiOralSpeechEval = aiOralSpeechEval;
    }

    /**
     * Returns 0 because the parcel carries only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read back at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(stuName);
        dest.writeString(stuImg);
        dest.writeInt(planSort);
        dest.writeString(planName);
        dest.writeString(planSortName);
        dest.writeInt(taskId);
        dest.writeInt(hasSubmit);
        dest.writeString(submitCount);
    }

    /**
     * Android uses this static CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<OrationPlanEntity> CREATOR = new Creator<OrationPlanEntity>() {
        @Override
        public OrationPlanEntity createFromParcel(Parcel in) {
            return new OrationPlanEntity(in);
        }

        @Override
        public OrationPlanEntity[] newArray(int size) {
            return new OrationPlanEntity[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
