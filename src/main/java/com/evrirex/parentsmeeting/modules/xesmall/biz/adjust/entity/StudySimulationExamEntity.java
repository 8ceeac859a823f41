/*
 * Carries the mock-exam entry data for the course study page and is held by a course through
 * StudyCourseTaskEntity's simulationExam field. It is a plain mutable bean: each field has a
 * getter and setter that store and return the value unchanged, with no validation, no derived
 * values and no defaults beyond Java's zero and null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * Describe: 课程学习首页 数据接口的模考类
 */
public class StudySimulationExamEntity {

    /**
     * Yes-or-no states here are int codes rather than booleans, as with isHasCountDownTips and
     * hasPopUp, so an unset field reads 0 and callers compare values instead of testing truth.
     */
    private int isHasEntrance;//是否展示入口
    private int entranceStatus;//入口状态
    private int examId;//考试标识
    private int subjectId;//科目标识
    private int gradeId;//年级标识
    /**
     * Dates and times are kept as text exactly as set; nothing in this class parses them or checks
     * their format.
     */
    private String signUpTime;//报名时间
    private String examTime;//考试日期
    private int entrancePosition;//入口位置
    private int examPaperId;//试卷
    private int isHasCountDownTips;//是否有考试倒计时描述
    private String countDownTips;//考试倒计时描述
    /**
     * An int, separate from the text in countDownTips; the two are not kept in step, so a tip can
     * be set while the time stays 0.
     */
    private int countDownTime;//考试倒计时时间
    private int countType;//倒计时类型
    private String title;//入口文案
    /**
     * Two separate addresses, one for web and one for the app; nothing here chooses between them,
     * so the caller must read the one that fits where the page opens.
     */
    private String simulationExamH5UrlForWeb;//模考H5报名（准考证）(PC)
    private String simulationExamH5UrlForApp;//模考H5报名（准考证）(APP)
    /**
     * Independent of popUpMessage, so a message can be stored while hasPopUp stays 0, and the flag
     * can be set with no message.
     */
    private int hasPopUp;//是否需要弹窗
    private String popUpMessage;//弹窗内容

    public int getIsHasEntrance() {
        return isHasEntrance;
    }

    public void setIsHasEntrance(int isHasEntrance) {
        this.isHasEntrance = isHasEntrance;
    }

    public int getEntranceStatus() {
        return entranceStatus;
    }

    public void setEntranceStatus(int entranceStatus) {
        this.entranceStatus = entranceStatus;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public void setSignUpTime(String signUpTime) {
        this.signUpTime = signUpTime;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public int getEntrancePosition() {
        return entrancePosition;
    }

    public void setEntrancePosition(int entrancePosition) {
        this.entrancePosition = entrancePosition;
    }

    public int getExamPaperId() {
        return examPaperId;
    }

    public void setExamPaperId(int examPaperId) {
        this.examPaperId = examPaperId;
    }

    public int getIsHasCountDownTips() {
        return isHasCountDownTips;
    }

    public void setIsHasCountDownTips(int isHasCountDownTips) {
        this.isHasCountDownTips = isHasCountDownTips;
    }

    public String getCountDownTips() {
        return countDownTips;
    }

    public void setCountDownTips(String countDownTips) {
        this.countDownTips = countDownTips;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimulationExamH5UrlForWeb() {
        return simulationExamH5UrlForWeb;
    }

    public void setSimulationExamH5UrlForWeb(String simulationExamH5UrlForWeb) {
        this.simulationExamH5UrlForWeb = simulationExamH5UrlForWeb;
    }

    public String getSimulationExamH5UrlForApp() {
        return simulationExamH5UrlForApp;
    }

    public void setSimulationExamH5UrlForApp(String simulationExamH5UrlForApp) {
        this.simulationExamH5UrlForApp = simulationExamH5UrlForApp;
    }

    public int getHasPopUp() {
        return hasPopUp;
    }

    public void setHasPopUp(int hasPopUp) {
        this.hasPopUp = hasPopUp;
    }

    public String getPopUpMessage() {
        return popUpMessage;
    }

    public void setPopUpMessage(String popUpMessage) {
        this.popUpMessage = popUpMessage;
    }
}
