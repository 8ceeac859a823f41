/*
 * Mutable holder for a live page's identifiers and navigation data. It has one plain getter and
 * setter per field, with no validation and no defaults beyond Java's own: 0 for the int and long
 * fields, null for the Strings.
 */
package com.evrirex.base.live.framework.live.bean;

/**
 * 直播页面数据
 */
public class LiveRoomData {
    /** 科目ID */
    private int subjectId;
    /** planId数据 */
    private String planId;
    /** 课程ID */
    private String courseId;
    /** 直播类型 */
    private int bizId;
    /** 学生课程ID */
    private String stuCouId;
    /** 视频模式 */
    private String videomode;
    /** 直播产品类型 */
    private String liveRoomType;
    /** 进入教室时间 */
    private long enterTime;
    /** 课程类型 */
    private int pattern;
    /** 课程逻辑ID*/
    private String sectionLogicId;
    /** 章节逻辑ID*/
    private String chapterLogicId;
    /** 章节名字*/
    private String chapterName;
    /**
     * chapterPag, reportUrl and jumpUrl have no doc comment of their own. Like the other Strings,
     * they start null and change only through their setters.
     */
    private String chapterPag;
    private String reportUrl;
    private String jumpUrl;

    /**
     * planId, courseId and stuCouId are held as Strings, so callers keep whatever text they pass
     * in without any parsing.
     */
    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * bizId is an int here, while planId stays a String.
     */
    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getVideomode() {
        return videomode;
    }

    public void setVideomode(String videomode) {
        this.videomode = videomode;
    }

    public String getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    /**
     * A plain long with no unit fixed by this class. It is 0 until set.
     */
    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public String getChapterLogicId() {
        return chapterLogicId;
    }

    public void setChapterLogicId(String chapterLogicId) {
        this.chapterLogicId = chapterLogicId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterPag() {
        return chapterPag;
    }

    public void setChapterPag(String chapterPag) {
        this.chapterPag = chapterPag;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSectionLogicId() {
        return sectionLogicId;
    }

    public void setSectionLogicId(String sectionLogicId) {
        this.sectionLogicId = sectionLogicId;
    }
}
