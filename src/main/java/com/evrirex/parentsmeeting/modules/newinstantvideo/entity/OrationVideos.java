/*
 * Holds one page of video list data: the video entries, share texts, a page title, a teaching
 * video, the student's own plan id, a record status, and the text to show when no video is listed.
 * Gson fills it from one JSON response.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrationVideos {


    @SerializedName("stuPlanSubmitNum")
    private int stuPlanSubmitNum;
    /**
     * The JSON key is spelled "recorde_status"; it must stay that way to match the data.
     */
    @SerializedName("recorde_status")
    private int recordStatus;
    @SerializedName("share_self")
    private String shareSelf;
    @SerializedName("share_else")
    private String shareElse;
    @SerializedName("title")
    private String pageTitle;
    @SerializedName("teaching_video")
    private String teachingVideo;
    /**
     * Kept as a String here, while OrationVideo keeps its planId as an int, so comparing the two
     * needs a conversion.
     */
    @SerializedName("self_plan_id")
    private String selfPlanId;
    /**
     * Gson runs the field initializer through the implicit no-arg constructor. If "tips" is
     * missing, this default message, which says all videos are under review, stays in place.
     */
    @SerializedName("tips")
    private String noneVideoDesc = "所有视频正在审核中";
    /**
     * Has no annotation, so it reads the JSON key "list".
     */
    private List<OrationVideo> list;

    public String getShareSelf() {
        return shareSelf;
    }

    public void setShareSelf(String shareSelf) {
        this.shareSelf = shareSelf;
    }

    public String getShareElse() {
        return shareElse;
    }

    public void setShareElse(String shareElse) {
        this.shareElse = shareElse;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getStuPlanSubmitNum() {
        return stuPlanSubmitNum;
    }

    public void setStuPlanSubmitNum(int stuPlanSubmitNum) {
        this.stuPlanSubmitNum = stuPlanSubmitNum;
    }

    public List<OrationVideo> getList() {
        return list;
    }

    public void setList(List<OrationVideo> list) {
        this.list = list;
    }

    public String getTeachingVideo() {
        return teachingVideo;
    }

    public void setTeachingVideo(String teachingVideo) {
        this.teachingVideo = teachingVideo;
    }

    public String getSelfPlanId() {
        return selfPlanId;
    }

    public void setSelfPlanId(String selfPlanId) {
        this.selfPlanId = selfPlanId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getNoneVideoDesc() {
        return noneVideoDesc;
    }

    public void setNoneVideoDesc(String noneVideoDesc) {
        this.noneVideoDesc = noneVideoDesc;
    }
}
