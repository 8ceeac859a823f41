/*
 * Serializable carrier for a homework recording's identifiers, its video and image addresses,
 * screen orientation, record tip, scene id and an AI result string. Its field names match getters
 * that OratorUploadUrlTask reads from OratorUploadParam, such as planSortId, taskId, stuCourseId,
 * isSync and aiResult. Members are plain getters and setters, and only the boolean flag has an
 * explicit starting value. Unlike in OratorParams, stuId is a stored field set by the caller.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationRecordTip;

import java.io.Serializable;

/**
 * Serializing an instance also writes recordTip, so OrationRecordTip must be Serializable for that
 * to succeed.
 */
public class PreviewParams implements Serializable {
    /**
     * Held as a String and null until set; toString does not print it.
     */
    private String isSync;//是否同步录播
    private String stuId;//学生Id
    private String planId;//作业id
    private String planName;//作业名称
    private String planSortId;//作业编号
    private String courseId;//课程id
    private String classId;//节id
    private String taskId;//taskId playbackID
    private String activityId;//区别于播放activityId，playBackId
    private String activityName;//区别于播放activityName,playName
    private String stuCourseId;//学生课程id

    /**
     * videoUrl and imgUrl are null until set, and nothing here checks that they are non-empty.
     */
    private String videoUrl;
    private String imgUrl;
    private String videoType;
    /**
     * Starts false; its setter is named setLocalVideoUpload, without the is prefix.
     */
    private boolean isLocalVideoUpload = false;//判断是否是本地视频提交过来
    /**
     * Unlike OratorParams, which defaults to "0", this starts null.
     */
    private String screenOrientation;
    private OrationRecordTip recordTip;
    private String sceneId;
    /**
     * Left out of toString, as are isSync and recordTip.
     */
    private String aiResult;//AI
    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public boolean isLocalVideoUpload() {
        return isLocalVideoUpload;
    }

    public void setLocalVideoUpload(boolean localVideoUpload) {
        isLocalVideoUpload = localVideoUpload;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the stored value; it does not consult UserBll the way OratorParams.getStuId does.
     */
    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanSortId() {
        return planSortId;
    }

    public void setPlanSortId(String planSortId) {
        this.planSortId = planSortId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }


    /**
     * Prints the boolean flag inside quotes like the strings, for example
     * isLocalVideoUpload='false'.
     */
    @Override
    public String toString() {
        return "PreviewParams{" +
                "stuId='" + stuId + '\'' +
                ", planId='" + planId + '\'' +
                ", planName='" + planName + '\'' +
                ", planSortId='" + planSortId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", classId='" + classId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", stuCourseId='" + stuCourseId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoType='" + videoType + '\'' +
                ", isLocalVideoUpload='" + isLocalVideoUpload + '\'' +
                ", screenOrientation='" + screenOrientation + '\'' +
                ", sceneId='" + sceneId + '\'' +
                '}';
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Accepts any string, null included; no default is put back.
     */
    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public OrationRecordTip getRecordTip() {
        return recordTip;
    }

    public void setRecordTip(OrationRecordTip recordTip) {
        this.recordTip = recordTip;
    }

    public String getAiResult() {
        return aiResult;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }
}
