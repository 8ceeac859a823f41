/*
 * Carries what the video preview screen needs as a Serializable bean: where the video and its
 * image are, which plan, course, class, task and activity the video belongs to, and how it was
 * produced. All members are plain getters and setters except toString, which prints most fields
 * for logging. The recordTip field, typed OrationRecordTip, must itself be Serializable for this
 * object to serialize. No setter validates or changes its value.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity;

import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OrationRecordTip;

import java.io.Serializable;

public class PreviewParams implements Serializable{
    /**
     * A String, not a boolean; the values it may hold are set by callers outside this class.
     */
    private String isSync;

    /**
     * A primitive, so it defaults to false; its accessors are named isLocalVideoUpload and
     * setLocalVideoUpload, following the bean pattern for booleans.
     */
    private boolean isLocalVideoUpload;

    /**
     * Filled by the caller; this class neither checks whether it holds a local path or a remote
     * address nor rewrites it.
     */
    private String videoUrl;

    private String imgUrl;

    /**
     * Stored here as a plain field, unlike OratorParams, which looks the student id up from the
     * signed-in user on each call.
     */
    private String stuId;

    private String planId;

    private String planName;

    private String planSortId;

    private String courseId;

    private String classId;

    private String taskId;

    private String activityId;

    private String activityName;

    private String stuCourseId;

    private String videoType;

    private String screenOrientation;

    private String sceneId;

    /**
     * Not printed by toString.
     */
    private OrationRecordTip recordTip;
    /**
     * Also left out of toString, as is isSync.
     */
    private String aiResult;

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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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
     * isLocalVideoUpload is printed inside quotes, so a default instance shows
     * "isLocalVideoUpload='false'".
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
