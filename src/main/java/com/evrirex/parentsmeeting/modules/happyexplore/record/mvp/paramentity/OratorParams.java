/*
 * Holds the parameters of one recording session as a Serializable bean, so it can be passed whole
 * between screens or stored. Almost all members are plain getters and setters over string
 * identifiers and flags. Three members go further: getCacheKey joins six identifiers into one key
 * string, toString prints most fields for logging, and getStuId reads the student id of the
 * signed-in user instead of a stored field. Object fields such as playElementSwitch and syncInfo
 * must also be Serializable, or Java serialization of this object fails at runtime.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity;

import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OrationSyncInfo;
import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OratorPlayElementSwitch;

import java.io.Serializable;

public class OratorParams implements Serializable {

    private String catalog;

    private String classId;

    private String code;

    private String courseId;

    private String courseName;

    private String mid;

    private String originPlanId;

    private String outline;

    private String planId;

    private String planName;

    private String planNum;

    private String rstatus;

    /**
     * Starts as "0" rather than null, so callers that never set it still read "0".
     */
    private String screenOrientation = "0";

    private String sourceType;

    private String status;

    private String stuCouId;

    private String termId;

    private String url;

    private String variety;

    private String dataInfo;

    private String gradeId;

    private String subjectId;

    private OratorPlayElementSwitch playElementSwitch;

    /**
     * Stays 0 until set, since it is a primitive int.
     */
    private int maxPlanNum;

    private String source;

    private OrationSyncInfo syncInfo;


    /**
     * An int flag that defaults to 0; it is not printed by toString.
     */
    private int isLandRecord;

    private String sceneId;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOriginPlanId() {
        return originPlanId;
    }

    public void setOriginPlanId(String originPlanId) {
        this.originPlanId = originPlanId;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getRstatus() {
        return rstatus;
    }

    public void setRstatus(String rstatus) {
        this.rstatus = rstatus;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public OratorPlayElementSwitch getPlayElementSwitch() {
        return playElementSwitch;
    }

    public void setPlayElementSwitch(OratorPlayElementSwitch playElementSwitch) {
        this.playElementSwitch = playElementSwitch;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getMaxPlanNum() {
        return maxPlanNum;
    }

    public void setMaxPlanNum(int maxPlanNum) {
        this.maxPlanNum = maxPlanNum;
    }

    /**
     * Joins classId, mid, originPlanId, courseId, stuCouId and subjectId with underscores; unset
     * fields appear as the text "null". For example classId "c1", mid "m2", originPlanId "p3",
     * courseId "k4", stuCouId "s5", subjectId "j6" give "c1_m2_p3_k4_s5_j6". Any other field can
     * change without changing the key.
     */
    public String getCacheKey(){
        return classId + "_" + mid + "_" + originPlanId + "_" + courseId + "_" + stuCouId + "_" + subjectId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Lists the fields for logging, except syncInfo and isLandRecord; playElementSwitch and
     * maxPlanNum are printed without quotes.
     */
    @Override
    public String toString() {
        return "OratorParams{" +
                "catalog='" + catalog + '\'' +
                ", code='" + code + '\'' +
                ", planId='" + planId + '\'' +
                ", originPlanId='" + originPlanId + '\'' +
                ", classId='" + classId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", stuCouId='" + stuCouId + '\'' +
                ", mid='" + mid + '\'' +
                ", outline='" + outline + '\'' +
                ", planName='" + planName + '\'' +
                ", planNum='" + planNum + '\'' +
                ", rstatus='" + rstatus + '\'' +
                ", screenOrientation='" + screenOrientation + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", status='" + status + '\'' +
                ", termId='" + termId + '\'' +
                ", url='" + url + '\'' +
                ", variety='" + variety + '\'' +
                ", dataInfo='" + dataInfo + '\'' +
                ", gradeId='" + gradeId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", playElementSwitch=" + playElementSwitch +
                ", maxPlanNum=" + maxPlanNum +
                ", source='" + source + '\'' +
                ", sceneId='" + sceneId + '\'' +
                '}';
    }

    public OrationSyncInfo getSyncInfo() {
        return syncInfo;
    }

    public void setSyncInfo(OrationSyncInfo syncInfo) {
        this.syncInfo = syncInfo;
    }

    public int getIsLandRecord() {
        return isLandRecord;
    }

    public void setIsLandRecord(int isLandRecord) {
        this.isLandRecord = isLandRecord;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Has no backing field: each call reads the current user through UserBll, so the value is not
     * kept when this object is serialized and follows whoever is signed in at call time.
     */
    public String getStuId(){
        return UserBll.getInstance().onlyGetMyUserInfoEntity().getStuId();
    };
}
