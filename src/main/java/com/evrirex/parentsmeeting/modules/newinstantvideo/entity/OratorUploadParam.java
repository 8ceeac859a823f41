/*
 * A Serializable bag of String parameters for uploading a speech recording: remote and local media
 * addresses, plan, course, class, task, activity and student identifiers, a sync flag, screen
 * orientation, scene and AI result. It has no Gson annotations and no checks. Fields are filled
 * through setters and read back by whatever code builds the upload request. Every field except
 * screenOrientation starts as null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * 演讲的上传请求参数
 *
 */
public class OratorUploadParam implements Serializable {

    private String remoteAudioUrl;//远程音频url
    private String remoteVideoUrl;//远程视频url
    private String remoteImgUrl;//远程图片url
    private String planId;//计划Id
    private String planName;//计划Name
    private String planSortId;//计划sequenceId
    private String courseId;//课程Id
    private String classId;//班级Id
    private String taskId;//任务Id
    private String activityId;//活动Id
    private String activityName;//活动Name
    /**
     * Like the other identifiers, this is a String, so numeric IDs must be converted by the caller
     * before they are set.
     */
    private String stuCourseId;
    private String isSync;//是否同步的标志

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * The only field with a starting value; it reads "0" until setScreenOrientation is called,
     * even if the caller never sets it.
     */
    private String screenOrientation = "0"; //视频屏幕方向
    private String videoUrl;//视频本地地址
    private String imgUrl;//图片本地地址
    private String stuId;//学生Id
    private String videoType;//视频类型

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getRemoteAudioUrl() {
        return remoteAudioUrl;
    }

    public void setRemoteAudioUrl(String remoteAudioUrl) {
        this.remoteAudioUrl = remoteAudioUrl;
    }

    public String getRemoteVideoUrl() {
        return remoteVideoUrl;
    }

    public void setRemoteVideoUrl(String remoteVideoUrl) {
        this.remoteVideoUrl = remoteVideoUrl;
    }

    public String getRemoteImgUrl() {
        return remoteImgUrl;
    }

    public void setRemoteImgUrl(String remoteImgUrl) {
        this.remoteImgUrl = remoteImgUrl;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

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

    /**
     * Builds its text from an explicit chain of fields in a fixed order, so a newly added field
     * appears here only if it is added to this chain by hand. A null value prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "OratorUploadParam{" +
                "planId='" + planId + '\'' +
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
                ", stuId='" + stuId + '\'' +
                ", remoteAudioUrl='" + remoteAudioUrl + '\'' +
                ", remoteVideoUrl='" + remoteVideoUrl + '\'' +
                ", remoteImgUrl='" + remoteImgUrl + '\'' +
                ", videoType='" + videoType + '\'' +
                ", screenOrientation='" + screenOrientation + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", aiResult='" + aiResult + '\'' +
                '}';
    }

    /**
     * These two fields are declared after toString but are ordinary instance fields like the rest.
     */
    private String sceneId;
    /**
     * Kept as a String, unlike the structured AIResult object that OratorPlanScore reads from
     * "ai_result".
     */
    private String aiResult;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getAiResult() {
        return aiResult;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }
}
