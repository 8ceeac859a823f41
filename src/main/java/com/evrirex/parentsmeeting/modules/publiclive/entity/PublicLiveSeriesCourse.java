package com.evrirex.parentsmeeting.modules.publiclive.entity;

import com.evrirex.common.base.BaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * A series of public lectures: its own data and its lectures, one per PublicLiveCourseTwoEntity.
 * liveNum is the visit count for finished series (status 4, 5), else the reservation count.
 */
public class PublicLiveSeriesCourse extends BaseEntity {

    private String id;
    private String name;
    private String imageUrl;
    private String shareImg;
    private String shareUrl;
    private String activeImgUrl;
    private String officialAccount;
    private int seriesStatus;
    private int liveNum;
    private String scheduleTime;
    private List<String> userImgList = new ArrayList<>();
    private List<PublicLiveCourseTwoEntity> publicLiveCourseLst = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getActiveImgUrl() {
        return activeImgUrl;
    }

    public void setActiveImgUrl(String activeImgUrl) {
        this.activeImgUrl = activeImgUrl;
    }

    public String getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(String officialAccount) {
        this.officialAccount = officialAccount;
    }

    public int getSeriesStatus() {
        return seriesStatus;
    }

    public void setSeriesStatus(int seriesStatus) {
        this.seriesStatus = seriesStatus;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public List<String> getUserImgList() {
        return userImgList;
    }

    public void setUserImgList(List<String> userImgList) {
        this.userImgList = userImgList;
    }

    public List<PublicLiveCourseTwoEntity> getPublicLiveCourseLst() {
        return publicLiveCourseLst;
    }

    public void setPublicLiveCourseLst(List<PublicLiveCourseTwoEntity> publicLiveCourseLst) {
        this.publicLiveCourseLst = publicLiveCourseLst;
    }
}
