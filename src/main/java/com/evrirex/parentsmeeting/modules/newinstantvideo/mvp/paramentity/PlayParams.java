/*
 * Holds one video's details for the player screen, which builds this object from JSON through the
 * framework's JsonUtil and reads it through the getters. The player also writes two of the fields
 * after a like succeeds. The getters and setters do no checks, so any field missing from the JSON
 * stays null, or 0 for the int fields.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

import java.io.Serializable;

/**
 * What the speech video player is opened with, as JSON: the video (id, address, cover), whose it
 * is (student, and me 1 when it is the user's own), its plan and task, and its likes (thumbUp 1
 * when the user liked it, thumbUpNum in all).
 */
public class PlayParams implements Serializable {

    /**
     * Id of the video itself; the player sends it to the like and delete calls as the video to act
     * on.
     */
    private String id;
    private String videoUrl;
    private String imgUrl;
    /**
     * Owner of the video; on a like it is sent as whose video is liked, while the liker comes from
     * the shared speech parameters.
     */
    private String stuId;
    private String stuName;
    private String stuImg;
    /**
     * Only the value 1 counts as the user's own video, which shows the delete action and blocks
     * liking; any other value, including 0 when absent, counts as someone else's.
     */
    private int me;
    private String planId;
    private String planSortId;
    private String planName;
    private String planSortName;
    private String taskId;
    /**
     * Compared only with 1; after a successful like the player sets it to 1, and that also stops a
     * second like.
     */
    private int thumbUp;
    /**
     * Raised by one locally after a successful like, so 5 becomes 6, without asking the server
     * again.
     */
    private int thumbUpNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getMe() {
        return me;
    }

    public void setMe(int me) {
        this.me = me;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanSortId() {
        return planSortId;
    }

    public void setPlanSortId(String planSortId) {
        this.planSortId = planSortId;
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
}
