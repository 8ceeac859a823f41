/*
 * Holds one message sent during replay of a recording: biz, plan and class ids, a video time, the
 * student name, the message text, an image path, a business type and a continueRights value. The
 * three BUSINESSTYPE constants give the values 5, 6 and 7 for businessType, which the setter
 * accepts without checking. Only the ids come from the constructor; the rest are filled through
 * setters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

public class RecordSendBackMsgEntity {
    /**
     * The constant names carry only their own numbers; businessType starts at 0, which matches
     * none of them, until setBusinessType is called.
     */
    public static final int BUSINESSTYPE_5 = 5;
    public static final int BUSINESSTYPE_6 = 6;
    public static final int BUSINESSTYPE_7 = 7;
    int bizId;//业务id
    int classId;//课程id
    int planId;//课程计划Id
    long videoTime;
    String stuName;
    String message;
    String imgPath;
    int businessType;
    /**
     * continueRights starts at 0 and changes only through setContinueRights.
     */
    int continueRights;

    /**
     * Stores the three ids from its arguments; the student name, message, image path and both type
     * values are filled through setters.
     */
    public RecordSendBackMsgEntity(int bizId, int planId, int classId) {
        this.bizId = bizId;
        this.planId = planId;
        this.videoTime = videoTime;
        this.classId=classId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getContinueRights() {
        return continueRights;
    }

    public void setContinueRights(int continueRights) {
        this.continueRights = continueRights;
    }
}
