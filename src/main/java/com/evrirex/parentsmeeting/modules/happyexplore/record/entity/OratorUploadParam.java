/*
 * Carries everything one upload needs as a Serializable bean: the plan, course, class, task and
 * activity IDs, the local video and thumbnail paths, the remote URLs, the video source type, the
 * screen orientation, a scene ID and an AI result. Every field is a String, including IDs and
 * flags. The setters store values as given and never validate them, so callers must supply the
 * formats that Constants defines. Fields never set stay null, except screenOrientation, which
 * starts at "0".
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity;

import java.io.Serializable;

public class OratorUploadParam implements Serializable {

    //学案ID
    private String planId;
    //学案名称
    private String planName;
    //学案排序ID
    private String planSortId;
    //大课程ID
    private String courseId;
    //班级id
    private String classId;
    //任务ID
    private String taskId;
    //学案中活动id
    private String activityId;
    //学案中活动名称
    private String activityName;
    //课件课程ID 不能为空  比如用在语音测评
    private String stuCourseId;
    //压缩完本地视频URL
    private String videoUrl;
    //压缩完本地图片URL
    private String imgUrl;
    //学生id
    private String stuId;
    //上传视频音频的时候是否同步字幕
    private String isSync;
    //远程音频URL
    private String remoteAudioUrl;
    //远程视频URL
    private String remoteVideoUrl;
    //远程视频缩略图URL
    private String remoteImgUrl;

    //视频是录制的还是从手机相册选择的: RECORD 或 GALLERY
    private String videoType;

    //默认是竖向传0, 横向传1
    private String screenOrientation = "0";

    /**
     * Has no default and no validation. It remains null unless setSceneId is called.
     */
    private String sceneId;
    /**
     * Stored as a plain string. Any structure inside it is up to the producer and the consumer.
     */
    private String aiResult;

    /**
     * Returns the raw string flag, or null if it was never set.
     */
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

    /**
     * Any string is accepted. Nothing here checks it against the RECORD or GALLERY values in
     * Constants.
     */
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Any value replaces the default "0", including null. Use Constants.PORT_ORI or LAND_ORI to
     * stay consistent.
     */
    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Builds the text with string concatenation, so unset fields appear as 'null'. Local paths and
     * remote URLs are printed in full.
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
     * Like the other IDs, this is a string, and null means it was never set.
     */
    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Returns the stored string unchanged, or null if it was never set.
     */
    public String getAiResult() {
        return aiResult;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }
}
