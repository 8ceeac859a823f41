/*
 * Holds the data for one guide short video item: a video URL plus the live session, lecture,
 * course and mall fields that go with it. Each field is read and written through a plain getter
 * and setter pair with no checks. The nested LiveInfoBean groups a live id, term id and name.
 * Integer constants give named codes for the type-like values, but no method here reads them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.expapi;

public class GuideShortVideoInfo {

    public static final int TYPE_LIGHT_VIDEO = 3;
    /**
     * This back-type code is the same number as TYPE_LIGHT_VIDEO, 3, so a value of 3 matches both
     * names, and code comparing against either behaves the same.
     */
    public static final int TYPE_LIGHT_VIDEO_BACK = TYPE_LIGHT_VIDEO;
    /**
     * 预约类型，1：原生
     */
    public static final int TYPE_ORDER_WITH_NATIVE = 1;
    /**
     * 预约类型，2：H5
     */
    public static final int TYPE_ORDER_WITH_H5 = 2;
    /**
     * Has the value 1, the same as TYPE_ORDER_WITH_NATIVE, so a bare 1 cannot tell an order-type
     * code from this light-video code; which set applies depends on the field being compared.
     */
    public static final int TYPE_LIGHT_VIDEO_ORDER = 1;
    /**
     * Has the value 2, equal to TYPE_ORDER_WITH_H5, with the same overlap as above.
     */
    public static final int TYPE_LIGHT_VIDEO_LIVING = 2;
    /**
     * Fields hold 0 or null until a setter assigns them; nothing here validates a value or derives
     * one field from another.
     */
    private int id;
    private String videoUrl;
    private int type;
    private int relationId;
    /**
     * Flags such as isRecommendCourse, isFollow and isJoinLive are plain ints rather than
     * booleans, so callers decide which values count as set; an unset one reads as 0.
     */
    private int isRecommendCourse;
    private String mallSearchKeywords;
    private String liveName;
    private String liveDescribe;
    private String liveTime;
    private int isFollow;
    private String buttonInfo;
    private String locationUrl;
    private String mallButtonInfo;
    /**
     * 跳转的课程id
     */
    private String gotoCourseId;
    private int isJoinLive;
    /**
     * May be null when no live info is attached; getLiveInfo returns this same reference, so
     * changes to the returned bean show up in this object.
     */
    private LiveInfoBean liveInfo;
    /**
     * 老师id
     */
    private String teacherId;
    /**
     * 直播讲座状态
     */
    private int lectureStatus;
    /**
     * 是否展示讲座列表按钮
     */
    private int isShowLectureList;
    /**
     * 讲座列表地址
     */
    private String lectureListUrl;
    /**
     * 讲座名称
     */
    private String lectureName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getIsRecommendCourse() {
        return isRecommendCourse;
    }

    public void setIsRecommendCourse(int isRecommendCourse) {
        this.isRecommendCourse = isRecommendCourse;
    }

    public String getMallSearchKeywords() {
        return mallSearchKeywords;
    }

    public void setMallSearchKeywords(String mallSearchKeywords) {
        this.mallSearchKeywords = mallSearchKeywords;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveDescribe() {
        return liveDescribe;
    }

    public void setLiveDescribe(String liveDescribe) {
        this.liveDescribe = liveDescribe;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(String buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getMallButtonInfo() {
        return mallButtonInfo;
    }

    public void setMallButtonInfo(String mallButtonInfo) {
        this.mallButtonInfo = mallButtonInfo;
    }

    public String getGotoCourseId() {
        return gotoCourseId;
    }

    public void setGotoCourseId(String gotoCourseId) {
        this.gotoCourseId = gotoCourseId;
    }

    public int getIsJoinLive() {
        return isJoinLive;
    }

    public void setIsJoinLive(int isJoinLive) {
        this.isJoinLive = isJoinLive;
    }

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getLectureStatus() {
        return lectureStatus;
    }

    public void setLectureStatus(int lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public int getIsShowLectureList() {
        return isShowLectureList;
    }

    public void setIsShowLectureList(int isShowLectureList) {
        this.isShowLectureList = isShowLectureList;
    }

    public String getLectureListUrl() {
        return lectureListUrl;
    }

    public void setLectureListUrl(String lectureListUrl) {
        this.lectureListUrl = lectureListUrl;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    /**
     * Groups the live id, term id and live name, all kept as strings; its liveName is separate
     * from the outer liveName field, and the two are never synced here.
     */
    public static class LiveInfoBean {

        private String liveId;
        private String termId;
        private String liveName;

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getTermId() {
            return termId;
        }

        public void setTermId(String termId) {
            this.termId = termId;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }
    }
}
