/*
 * Holds one lecture's fields as getter and setter pairs, with no logic between them. Several
 * values that look like counts or flags, such as reservationNum, onlineNums, isExistPlayback and
 * isBelongToSeries, are Strings, while liveNum, visitNum, isNeedLogin and liveRoomType are ints,
 * so callers must compare or parse each one by its own type. userImgList starts as an empty list;
 * lstVideoQuestion and every other String start null, and every number starts at 0 until it is
 * set.
 */
package com.evrirex.parentsmeeting.modules.publiclive.entity;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One public lecture (free live course) as the list, series and detail requests give it.
 * status: 1/2 preview, 3 live, 4 replay. liveType: the list it came from ("0" recent, "1" history,
 * "2" series). The question fields are filled by the playback question request.
 */
public class PublicLiveCourseEntity extends BaseEntity {

    /**
     * id is an int and courseId is a String; they are separate fields, and neither one is set from
     * the other.
     */
    private int id;
    private String courseId;
    private String courseName;
    /**
     * liveType keeps whatever text setLiveType receives, and the entity does not check it against
     * the list types.
     */
    private String liveType;
    private String notice;
    private String imageUrl;
    private String bigImageUrl;
    private String topCover;
    private String scheduleTime;
    /**
     * status defaults to 0, which is not among the values in the class comment, so an entity whose
     * status was never set matches none of them.
     */
    private int status;
    /**
     * gotoClassTime is a long that reads 0 when unset, while scheduleTime above it is text;
     * nothing here converts between the two.
     */
    private long gotoClassTime;
    private String playBackUrl;
    /**
     * isExistPlayback is a String, so any check on it is a string comparison, and it is null when
     * never set; playBackUrl is stored on its own and is not tied to it.
     */
    private String isExistPlayback;
    private String teacherId;
    private String teacherName;
    private String teacherHeadUrl;
    private String teacherDescriptionUrl;
    private String creatorId;
    /**
     * fliterGrade and fliterSubject are Strings kept as given, and nothing here parses them into
     * numeric ids.
     */
    private String fliterGrade;
    private String fliterSubject;
    private String instructions;
    /**
     * isNeedLogin is an int, not a boolean, and it reads 0 when unset.
     */
    private int isNeedLogin;
    private String officialAccount;
    /**
     * reservationNum is text, while liveNum and visitNum below are ints, so only the latter two
     * can be used in arithmetic without parsing.
     */
    private String reservationNum;
    private int liveNum;
    private int visitNum;
    private String activeUrl;
    /**
     * isBelongToSeries and seriesId are independent Strings, and setting one does not set or clear
     * the other.
     */
    private String isBelongToSeries;
    private String seriesId;
    private int totalSize;
    private String studyreportUrl;
    private int liveRoomType;
    private String shareImg;
    private String shareUrl;
    /**
     * Starts as an empty ArrayList, so getUserImgList returns a non-null list unless
     * setUserImgList was given null.
     */
    private List<String> userImgList = new ArrayList<>();
    /**
     * Null until setLstVideoQuestion runs, so a reader must handle a missing question list.
     */
    private List<VideoQuestionEntity> lstVideoQuestion;
    /**
     * onlineNums is a String, unlike the int counts above it.
     */
    private String onlineNums;
    private int sendPlayVideoTime;
    private String radioType;
    private String streamTimes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getTopCover() {
        return topCover;
    }

    public void setTopCover(String topCover) {
        this.topCover = topCover;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getGotoClassTime() {
        return gotoClassTime;
    }

    public void setGotoClassTime(long gotoClassTime) {
        this.gotoClassTime = gotoClassTime;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public void setPlayBackUrl(String playBackUrl) {
        this.playBackUrl = playBackUrl;
    }

    public String getIsExistPlayback() {
        return isExistPlayback;
    }

    public void setIsExistPlayback(String isExistPlayback) {
        this.isExistPlayback = isExistPlayback;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHeadUrl() {
        return teacherHeadUrl;
    }

    public void setTeacherHeadUrl(String teacherHeadUrl) {
        this.teacherHeadUrl = teacherHeadUrl;
    }

    public String getTeacherDescriptionUrl() {
        return teacherDescriptionUrl;
    }

    public void setTeacherDescriptionUrl(String teacherDescriptionUrl) {
        this.teacherDescriptionUrl = teacherDescriptionUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getFliterGrade() {
        return fliterGrade;
    }

    public void setFliterGrade(String fliterGrade) {
        this.fliterGrade = fliterGrade;
    }

    public String getFliterSubject() {
        return fliterSubject;
    }

    public void setFliterSubject(String fliterSubject) {
        this.fliterSubject = fliterSubject;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    public void setIsNeedLogin(int isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public String getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(String officialAccount) {
        this.officialAccount = officialAccount;
    }

    public String getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(String reservationNum) {
        this.reservationNum = reservationNum;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getIsBelongToSeries() {
        return isBelongToSeries;
    }

    public void setIsBelongToSeries(String isBelongToSeries) {
        this.isBelongToSeries = isBelongToSeries;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public String getStudyreportUrl() {
        return studyreportUrl;
    }

    public void setStudyreportUrl(String studyreportUrl) {
        this.studyreportUrl = studyreportUrl;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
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

    /**
     * Returns the stored list object itself, so adding to the result changes this entity's list.
     */
    public List<String> getUserImgList() {
        return userImgList;
    }

    public void setUserImgList(List<String> userImgList) {
        this.userImgList = userImgList;
    }

    public List<VideoQuestionEntity> getLstVideoQuestion() {
        return lstVideoQuestion;
    }

    public void setLstVideoQuestion(List<VideoQuestionEntity> lstVideoQuestion) {
        this.lstVideoQuestion = lstVideoQuestion;
    }

    public String getOnlineNums() {
        return onlineNums;
    }

    public void setOnlineNums(String onlineNums) {
        this.onlineNums = onlineNums;
    }

    public int getSendPlayVideoTime() {
        return sendPlayVideoTime;
    }

    public void setSendPlayVideoTime(int sendPlayVideoTime) {
        this.sendPlayVideoTime = sendPlayVideoTime;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public String getStreamTimes() {
        return streamTimes;
    }

    public void setStreamTimes(String streamTimes) {
        this.streamTimes = streamTimes;
    }
}
