/*
 * Plain data holder for one vote submission: ids for the plan, business, interaction, class,
 * course and student course, the chosen option, the student's IRC id, name and avatar, a pattern
 * and vote type, a playback flag, and chapter and section ids. No field is checked or derived;
 * each setter stores its argument as given and each getter returns it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity;

/**
 * 投票提交实体
 */
public class VoteCommitEntity {
    /**
     * 直播回放
     */
    private int isPlayback;
    /**
     * These five fields, classId and the chapter and section fields below have package access, so
     * code in this package can read or write them without going through the accessors.
     */
    int planId;
    int bizId;
    String interactionId;
    String option;
    String stuIRCId;
    int classId;// 班级id
    private String stuName;// 学生姓名
    private String avatarPath;//学生头像
    private int pattern;

    private int voteType;// 投票类型

    private int courseId;//课程id
    private int stuCouId;

    /**
     * isPlayback is an int, not a boolean, so callers pass and compare numeric values; it is 0
     * until set.
     */
    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getStuIRCId() {
        return stuIRCId;
    }

    public void setStuIRCId(String stuIRCId) {
        this.stuIRCId = stuIRCId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }


    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public int getPattern() {
        return pattern;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getVoteType() {
        return voteType;
    }

    /**
     * Unlike the other fields, chapter and section ids start at 0 and the empty string, so an
     * entity that never had them set returns "" for the section strings instead of null.
     */
    int chapterId = 0;//章节id
    int chapterLogicId = 0;//章节逻辑id
    String sectionId = "";//小节id
    String sectionLogicId = "";//小节逻辑id

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterLogicId() {
        return chapterLogicId;
    }

    public void setChapterLogicId(int chapterLogicId) {
        this.chapterLogicId = chapterLogicId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionLogicId() {
        return sectionLogicId;
    }

    public void setSectionLogicId(String sectionLogicId) {
        this.sectionLogicId = sectionLogicId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }
}
