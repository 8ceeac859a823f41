/*
 * Data holder for the morning reading list page, with no logic beyond accessors and toString. It
 * carries the banner title, the student's name and images, task and text ids, the check-in day
 * count and star count. Alongside those sit status and foreign-teacher values, each kept both as
 * an int and as a display string. It also holds the calendar entries, an optional nested
 * follow-read task, and listening, repeat and recitation timings. toString prints every field
 * except planName.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语晨读列表的实体
 */
public class EnglishReadListEntity {

    /**
     * 顶部日历横幅标题
     */
    private String calendarTip;
    /**
     * 学生姓名
     */
    private String stuName;
    /**
     * 学生头像
     */
    private String stuHeader;
    /**
     * 学生列表头像
     */
    private String img;
    /**
     * 晨读内容id
     */
    private String taskId;
    /**
     * Kept as a String, unlike the long speakTime in EnglishMorningReadAnswerEntity.
     */
    private String speakTime;
    /**
     * 打卡天数
     */
    private int sign;
    /**
     * 星星数量
     */
    private int star;
    private String unitName;
    /**
     * The int value and the String isForeignName are set separately; nothing here keeps them
     * consistent.
     */
    private int isForign;
    private String isForeignName;
    /**
     * Paired with statusName in the same way: both are set independently.
     */
    private int status;
    private String statusName;
    private String dynamicImg;

    /**
     * Starts as an empty list, so getCalendarList does not return null unless setCalendarList is
     * given null.
     */
    private List<String> calendarList = new ArrayList<>();
    /**
     * Has no initial value, so it stays null until set; toString then prints "null" for it.
     */
    private FollowReadTaskEntity mFollowReadTaskEntity;
    private String listeningTime;

    /**
     * Repeat and recitation data mix types: the times are Strings, while the total and the list
     * flag are ints.
     */
    private String repeatTime;
    private int totalRepeat;
    private String rctTime;
    private int hasRctList;

    /**
     * Both fields are plain Strings.
     */
    private String textId;
    private String planName;

    public String getCalendarTip() {
        return calendarTip;
    }

    public void setCalendarTip(String calendarTip) {
        this.calendarTip = calendarTip;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuHeader() {
        return stuHeader;
    }

    public void setStuHeader(String stuHeader) {
        this.stuHeader = stuHeader;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(String speakTime) {
        this.speakTime = speakTime;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getIsForign() {
        return isForign;
    }

    public void setIsForign(int isForign) {
        this.isForign = isForign;
    }

    public String getIsForeignName() {
        return isForeignName;
    }

    public void setIsForeignName(String isForeignName) {
        this.isForeignName = isForeignName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getDynamicImg() {
        return dynamicImg;
    }

    public void setDynamicImg(String dynamicImg) {
        this.dynamicImg = dynamicImg;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this entity.
     */
    public List<String> getCalendarList() {
        return calendarList;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setCalendarList(List<String> calendarList) {
        this.calendarList = calendarList;
    }

    /**
     * The accessor names keep the field's m prefix.
     */
    public FollowReadTaskEntity getmFollowReadTaskEntity() {
        return mFollowReadTaskEntity;
    }

    public void setmFollowReadTaskEntity(FollowReadTaskEntity mFollowReadTaskEntity) {
        this.mFollowReadTaskEntity = mFollowReadTaskEntity;
    }

    public String getListeningTime() {
        return listeningTime;
    }

    public void setListeningTime(String listeningTime) {
        this.listeningTime = listeningTime;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getTotalRepeat() {
        return totalRepeat;
    }

    public void setTotalRepeat(int totalRepeat) {
        this.totalRepeat = totalRepeat;
    }

    public String getRctTime() {
        return rctTime;
    }

    public void setRctTime(String rctTime) {
        this.rctTime = rctTime;
    }

    public int getHasRctList() {
        return hasRctList;
    }

    public void setHasRctList(int hasRctList) {
        this.hasRctList = hasRctList;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Builds a one-line dump of the fields, using quotes for Strings. A nested entity or list is
     * printed through its own toString.
     */
    @Override
    public String toString() {
        return "EnglishReadListEntity{" +
                "calendarTip='" + calendarTip + '\'' +
                ", stuName='" + stuName + '\'' +
                ", stuHeader='" + stuHeader + '\'' +
                ", img='" + img + '\'' +
                ", taskId='" + taskId + '\'' +
                ", speakTime='" + speakTime + '\'' +
                ", sign=" + sign +
                ", star=" + star +
                ", unitName='" + unitName + '\'' +
                ", isForign=" + isForign +
                ", isForeignName='" + isForeignName + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", dynamicImg='" + dynamicImg + '\'' +
                ", calendarList=" + calendarList +
                ", mFollowReadTaskEntity=" + mFollowReadTaskEntity +
                ", listeningTime='" + listeningTime + '\'' +
                ", repeatTime='" + repeatTime + '\'' +
                ", rctTime='" + rctTime + '\'' +
                ", hasRctList=" + hasRctList +
                ", textId='" + textId + '\'' +
                '}';
    }
}
