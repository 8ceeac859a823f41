/*
 * Maps one video entry from JSON: ids for the video, plan, course, plan sort and task; the
 * student's id, name and image; image and video URLs; and the like data. The flags and counts are
 * ints and read as 0 when their keys are missing. Only id has no SerializedName, so it is read
 * from the key "id".
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrationVideo implements Serializable {
    private int id;
    @SerializedName("plan_id")
    private int planId;
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("plan_sort_id")
    private int planSortId;
    @SerializedName("plan_sort_name")
    private String planSortName;
    @SerializedName("stu_id")
    private int stuId;
    /**
     * JSON "is_me" is stored as an int, not a boolean, so any flag test must compare numbers.
     */
    @SerializedName("is_me")
    private int me;
    @SerializedName("stu_name")
    private String stuName;
    @SerializedName("stu_img")
    private String stuImg;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * "is_thumbup" fills thumbUp, while the similar "thumbup" key below fills thumbUpNum; the two
     * are easy to swap by mistake.
     */
    @SerializedName("is_thumbup")
    private int thumbUp;
    @SerializedName("task_id")
    private int taskId;
    /**
     * Holds the count read from "thumbup", distinct from the thumbUp flag above.
     */
    @SerializedName("thumbup")
    private int thumbUpNum;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanSortId() {
        return planSortId;
    }

    public void setPlanSortId(int planSortId) {
        this.planSortId = planSortId;
    }

    public String getPlanSortName() {
        return planSortName;
    }

    public void setPlanSortName(String planSortName) {
        this.planSortName = planSortName;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getMe() {
        return me;
    }

    public void setMe(int me) {
        this.me = me;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getThumbUpNum() {
        return thumbUpNum;
    }

    public void setThumbUpNum(int thumbUpNum) {
        this.thumbUpNum = thumbUpNum;
    }

    public int getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    /**
     * courseId and taskId do not appear in this text.
     */
    @Override
    public String toString() {
        return "OrationVideo{" +
                "id=" + id +
                ", planId=" + planId +
                ", planName='" + planName + '\'' +
                ", planSortId=" + planSortId +
                ", planSortName='" + planSortName + '\'' +
                ", stuId=" + stuId +
                ", me=" + me +
                ", stuName='" + stuName + '\'' +
                ", stuImg='" + stuImg + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", thumbUpNum=" + thumbUpNum +
                ", thumbUp=" + thumbUp +
                '}';
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
