/*
 * Holds one task row from a task list, read by Gson: the plan, subject, record status, thumb-up
 * data, and video and image URLs. Its fields are all Strings and ints, so it serializes with Java
 * serialization as it stands. OrationTasks reads recordeStatus against TASK_STATE_RECORDED to
 * count finished tasks and to answer per-plan checks.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrationTask implements Serializable {

    @SerializedName("stu_name")
    private String stuName;
    @SerializedName("stu_img")
    private String stuImg;
    /**
     * Plan id that OrationTasks.isTaskHasRecorded matches on.
     */
    @SerializedName("plan_id")
    private int planId;
    @SerializedName("plan_sort_name")
    private String planSortName;
    @SerializedName("plan_sort")
    private int planSort;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("subject_id")
    private int subjectId;
    @SerializedName("subject_name")
    private String subjectName;
    /**
     * Raw status from recorde_status. The named values below are TASK_STATE_RECORDED,
     * TASK_STATE_UNRECORD and TASK_STATE_UNPUBLISH. Any other number is stored as it is.
     */
    @SerializedName("recorde_status")
    private int recordeStatus;

    /**
     * The "thumbup" key fills thumbUpNum, while "is_thumbup" fills thumbUp. The getters follow the
     * field names, not the keys, so they are easy to swap by mistake.
     */
    @SerializedName("thumbup")
    private int thumbUpNum;
    @SerializedName("is_thumbup")
    private int thumbUp;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * Read from the bare "id" key of the task row and exposed as the video id.
     */
    @SerializedName("id")
    private int videoId;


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

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanSortName() {
        return planSortName;
    }

    public void setPlanSortName(String planSortName) {
        this.planSortName = planSortName;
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

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getRecordeStatus() {
        return recordeStatus;
    }

    public void setRecordeStatus(int recordeStatus) {
        this.recordeStatus = recordeStatus;
    }

    public int getThumbUp() {
        return thumbUp;
    }


    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    public int getThumbUpNum() {
        return thumbUpNum;
    }

    public void setThumbUpNum(int thumbUpNum) {
        this.thumbUpNum = thumbUpNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getPlanSort() {
        return planSort;
    }


    /**
     * Only value 1 counts as finished in OrationTasks.getFinishedTaskNum and isTaskHasRecorded.
     */
    public static final int TASK_STATE_RECORDED = 1; //已录制
    public static final int TASK_STATE_UNRECORD = 2;//未录制
    public static final int TASK_STATE_UNPUBLISH = 3;//未发布

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Lists every field except stuName and stuImg. videoId is printed inside quotes, like the
     * string fields.
     */
    @Override
    public String toString() {
        return "OrationTask{" +
                "planId=" + planId +
                ", planSortName='" + planSortName + '\'' +
                ", planSort=" + planSort +
                ", planName='" + planName + '\'' +
                ", taskId=" + taskId +
                ", subjectId=" + subjectId +
                ", subjectName='" + subjectName + '\'' +
                ", recordeStatus=" + recordeStatus +
                ", thumbUpNum=" + thumbUpNum +
                ", thumbUp=" + thumbUp +
                ", videoUrl='" + videoUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
