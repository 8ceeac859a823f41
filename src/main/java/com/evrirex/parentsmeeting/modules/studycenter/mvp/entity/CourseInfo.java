/*
 * Holds one course as shown in the study center. It carries ids, names, status strings, plan
 * counts and times, teachers, banners, an advert, an Action and a prompt, plus footer text and
 * ended/expired flags. Almost every accessor reads or writes its field directly, so Strings and
 * lists come back null until set and ints, longs and booleans come back 0 or false. getBanners
 * alone swaps a null list for an empty one. itemType starts at 2, and mStudyRoomResponse and
 * isExchange are public fields that also have accessors.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.ArrayList;
import java.util.List;

public class CourseInfo {

    /**
     * Holds 1, matching the int jumpType field; jumpType reads 0 until setJumpType is called.
     */
    public static final int JUMP_TYPE_SUZHI = 1;
    /**
     * Public, and also exposed through getStudyRoomResponse and setStudyRoomResponse, so writes by
     * either path change the same reference.
     */
    public StudyCenterResponse.RoomBean mStudyRoomResponse;
    /**
     * Public like mStudyRoomResponse, so it can be changed without going through setIsExchange.
     */
    public int isExchange;
    private int jumpType;
    private int closeToExpired;//是否需要拉群对应的flag
    private int lastLearnPlanSort;//该课程最后学习的计划的优先级
    private int lastLearnPlanId;//该课程最后学习的计划Id
    /**
     * The field name and its accessors spell it lasLearnCatalogID, and callers must use that exact
     * spelling.
     */
    private int lasLearnCatalogID;//目录Id
    private int iconColor;
    private StudyCenterResponse.Advert advert;
    /**
     * May stay null; getBanners hides that from callers.
     */
    private List<Headline> banners;
    private String stuId;
    private String stuCouId;
    private String isNewCourse;
    private String retStuCouId;
    private String isReturn;
    private String courseId;
    private String classId;
    private String gradeId;
    private String subjectId;
    private String type1Id;
    private String termId;
    private String courseName;
    private String iconText;
    private String courseStatus;
    /**
     * stime and etime are Strings, while firstPlanTime, finalPlanTime and nextPlanUnlockAt are
     * longs. This class converts none of them.
     */
    private String stime;
    private String etime;
    private String isExpired;
    private String isGift;
    private String validDayText;
    private String type;//课程分类

    private PromptEntity prompt;
    private Action action;
    private String courseCover;
    private int isFinish;
    private int progressRate;

    /**
     * The long time fields read 0 until set, so a 0 cannot be told apart from a value that was
     * never filled in.
     */
    private long firstPlanTime;//第一次上课时间
    private long finalPlanTime;// 最后上课时间
    private String currentLastEndTime;//当前最后一次下课时间
    private long nextPlanUnlockAt;//下节课解锁时间
    private int lastLearnPlanNum;//最后学习计划
    private String lastLearnPlanName;
    /**
     * finishPlans, unlockPlans and totalPlans are separate ints. Nothing here keeps finishPlans <=
     * unlockPlans <= totalPlans, so a ratio such as finishPlans / totalPlans must handle
     * totalPlans of 0.
     */
    private int finishPlans;//已完成计划数
    private int unlockPlans;//已解锁计划数
    private int totalPlans;//总计划数
    private String  unit;//课程对应的章节
    private String showDuration;//课程有效期展示数据
    private String planCount; //当前课程对应的计划课数
    /**
     * Returned as stored by getTeaIds, so it can be null.
     */
    private List<String> teaIds; //聊天接口需要的教师Ids

    private List<TeacherInfo> teachers;

    /**
     * A new CourseInfo reports item type 2 until setItemType changes it.
     */
    private int itemType = 2;

    /**
     * footerDesc and footerIcon are declared further down. Java lets methods use fields declared
     * later in the class.
     */
    public String getFooterDesc() {
        return footerDesc;
    }

    public void setFooterDesc(String footerDesc) {
        this.footerDesc = footerDesc;
    }

    public String getFooterIcon() {
        return footerIcon;
    }

    public void setFooterIcon(String footerIcon) {
        this.footerIcon = footerIcon;
    }

    //文案
    private String footerDesc;
    private String footerIcon;
    /**
     * Both flags start false. Their accessors are named isEndedCourse/setEndedCourse and
     * isExpireCourse/setExpireCourse, with no "Is" in the setter names.
     */
    private boolean isEndedCourse;//是否是结课课程
    private boolean isExpireCourse;//是否是过期课程

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public StudyCenterResponse.Advert getAdvert() {
        return advert;
    }

    public void setAdvert(StudyCenterResponse.Advert advert) {
        this.advert = advert;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getRetStuCouId() {
        return retStuCouId;
    }

    public void setRetStuCouId(String retStuCouId) {
        this.retStuCouId = retStuCouId;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object,
     * and null comes back if it was never set.
     */
    public List<String> getTeaIds() {
        return teaIds;
    }

    public void setTeaIds(List<String> teaIds) {
        this.teaIds = teaIds;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;

    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(String showDuration) {
        this.showDuration = showDuration;
    }

    public String getPlanCount() {
        return planCount;
    }

    public void setPlanCount(String planCount) {
        this.planCount = planCount;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getValidDayText() {
        return validDayText;
    }

    public void setValidDayText(String validDayText) {
        this.validDayText = validDayText;
    }

    /**
     * Same as getTeaIds: the list itself or null, never a copy.
     */
    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    public String getIsNewCourse() {
        return isNewCourse;
    }

    public void setIsNewCourse(String isNewCourse) {
        this.isNewCourse = isNewCourse;
    }

    public PromptEntity getPrompt() {
        return prompt;
    }

    public void setPrompt(PromptEntity prompt) {
        this.prompt = prompt;
    }

    /**
     * Returns 2 unless setItemType was called.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public List<Headline> getBanners() {
        // When banners is null, each call builds a new empty ArrayList that is not stored, so
        // items added to it are lost; call setBanners to keep them.
        return banners == null ? new ArrayList<Headline>() : banners;
    }

    public void setBanners(List<Headline> banners) {
        this.banners = banners;
    }

    /**
     * Reads false until setEndedCourse(true) is called.
     */
    public boolean isEndedCourse() {
        return isEndedCourse;
    }

    public void setEndedCourse(boolean endedCourse) {
        isEndedCourse = endedCourse;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Reads the public mStudyRoomResponse field; the getter name drops the m prefix.
     */
    public StudyCenterResponse.RoomBean getStudyRoomResponse() {
        return mStudyRoomResponse;
    }

    public void setStudyRoomResponse(StudyCenterResponse.RoomBean response) {
        this.mStudyRoomResponse = response;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public long getFirstPlanTime() {
        return firstPlanTime;
    }

    public void setFirstPlanTime(long firstPlanTime) {
        this.firstPlanTime = firstPlanTime;
    }

    public long getFinalPlanTime() {
        return finalPlanTime;
    }

    public void setFinalPlanTime(long finalPlanTime) {
        this.finalPlanTime = finalPlanTime;
    }

    public String getCurrentLastEndTime() {
        return currentLastEndTime;
    }

    public void setCurrentLastEndTime(String currentLastEndTime) {
        this.currentLastEndTime = currentLastEndTime;
    }

    public int getUnlockPlans() {
        return unlockPlans;
    }

    public void setUnlockPlans(int unlockPlans) {
        this.unlockPlans = unlockPlans;
    }

    public int getTotalPlans() {
        return totalPlans;
    }

    public void setTotalPlans(int totalPlans) {
        this.totalPlans = totalPlans;
    }

    public int getFinishPlans() {
        return finishPlans;
    }

    public void setFinishPlans(int finishPlans) {
        this.finishPlans = finishPlans;
    }

    public int getLastLearnPlanNum() {
        return lastLearnPlanNum;
    }

    public void setLastLearnPlanNum(int lastLearnPlanNum) {
        this.lastLearnPlanNum = lastLearnPlanNum;
    }

    public String getLastLearnPlanName() {
        return lastLearnPlanName;
    }

    public void setLastLearnPlanName(String lastLearnPlanName) {
        this.lastLearnPlanName = lastLearnPlanName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getType1Id() {
        return type1Id;
    }

    public void setType1Id(String type1Id) {
        this.type1Id = type1Id;
    }

    public int getCloseToExpired() {
        return closeToExpired;
    }

    public void setCloseToExpired(int closeToExpired) {
        this.closeToExpired = closeToExpired;
    }

    public int getLastLearnPlanSort() {
        return lastLearnPlanSort;
    }

    public void setLastLearnPlanSort(int lastLearnPlanSort) {
        this.lastLearnPlanSort = lastLearnPlanSort;
    }

    public int getLastLearnPlanId() {
        return lastLearnPlanId;
    }

    public void setLastLearnPlanId(int lastLearnPlanId) {
        this.lastLearnPlanId = lastLearnPlanId;
    }

    /**
     * Spelled with "Las", to match the field.
     */
    public int getLasLearnCatalogID() {
        return lasLearnCatalogID;
    }

    public void setLasLearnCatalogID(int lasLearnCatalogID) {
        this.lasLearnCatalogID = lasLearnCatalogID;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public String getIsGift() {
        return isGift;
    }

    public void setIsGift(String isGift) {
        this.isGift = isGift;
    }

    /**
     * Any int is accepted; no range such as 0 to 100 is enforced here.
     */
    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Reads 0 until set, like the other long time fields.
     */
    public long getNextPlanUnlockAt() {
        return nextPlanUnlockAt;
    }

    public void setNextPlanUnlockAt(long nextPlanUnlockAt) {
        this.nextPlanUnlockAt = nextPlanUnlockAt;
    }

    public boolean isExpireCourse() {
        return isExpireCourse;
    }

    public void setExpireCourse(boolean expireCourse) {
        isExpireCourse = expireCourse;
    }
}
