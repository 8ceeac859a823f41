/*
 * Plain mutable holder for one simulated-exam entry attached to a course. It carries subject and
 * grade ids, sign-up and exam times as text, entrance flags, countdown and pop-up details, a
 * title, and separate H5 URLs for web and app. There is no logic: each getter returns its field
 * and each setter overwrites it, so every int starts at 0 and every String at null until set.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

public class StudySimulationExamEntity {
    private int subjectId;
    private int gradeId;
    private String signUpTime;
    private String examTime;
    /**
     * entrancePosition, isHasEntrance and entranceStatus are independent ints; no setter checks
     * one against another, so a position can be stored while isHasEntrance is 0.
     */
    private int entrancePosition;
    private int isHasEntrance;
    private int entranceStatus;
    private int examId;
    private int examPaperId;
    /**
     * Nothing here reads this flag; countDownTips and countDownTime are stored whatever its value.
     */
    private int isHasCountDownTips;
    private String countDownTips;
    private int countDownTime;
    /**
     * The default 0 already selects the hidden case, so an entry stays hidden until this is set to
     * 1.
     */
    private int countType;//0 不展示 1 展示

    /**
     * The default 0 is the no-pop-up case; popUpMessage is held separately and stays null until
     * set, even when this is 1.
     */
    private int hasPopUp;//弹窗 1 有  0 没有

    private String popUpMessage;

    private String title;

    /**
     * Two URLs kept apart for web and app; neither is derived from the other.
     */
    private String simulationExamH5UrlForWeb;
    private String simulationExamH5UrlForApp;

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
