/*
 * Serializable bundle of course, homework and question-type parameters, plus nested objects for
 * play-element switches, sync info, comment info and AI speech evaluation. Most members are plain
 * getter and setter pairs with no validation. Three members derive values instead of only storing
 * them. getCacheKey joins six identifiers into one string. getStuId reads the user id from UserBll
 * on every call. toString prints most fields as text, but not all of them.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.AIOralSpeechEval;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationCommentInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationSyncInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorPlayElementSwitch;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each nested object type held here must
 * itself be Serializable, or writing fails with NotSerializableException.
 */
public class OratorParams implements Serializable {
    /*========================================业务线参数======================================*/
    private String catalog;//错题分类
    private String code;//technology classfiy type
    private String planId;//作业id
    /**
     * Part of getCacheKey where planId is not, so two instances that differ only in planId share
     * one cache key.
     */
    private String originPlanId;//来源作业id
    private String classId;//节id
    private String courseId;//课程id
    private String courseName;//课程名称
    private String stuCouId;//学生课程id
    private String mid;//题型id
    private String outline;//题型名称
    private String planName;//作业名称
    private String planNum;//推荐错题号
    private String rstatus;
    private String sourceType;
    private String status;
    private String termId;
    private String url;//链接
    private String variety;//特色科目对应的domainCode
    private String dataInfo;//备考动态菜单
    private String gradeId;//年级id
    private String subjectId;//学科id
    private int isLandRecord;//是否横屏录制
    private String sceneId;

    private String source;
    private OratorPlayElementSwitch playElementSwitch;//动态配置：是否显示老师点评标签和视频进度条
    /**
     * Stays 0 until setMaxPlanNum is called; no bound is enforced.
     */
    private int maxPlanNum;//计划的最大总数量
    private OrationSyncInfo syncInfo;// 录播字段信息
    /**
     * Neither commentInfo nor syncInfo appears in toString.
     */
    private OrationCommentInfo commentInfo;// 录播字段信息

    public OrationCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(OrationCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public OrationSyncInfo getSyncInfo() {
        return syncInfo;
    }

    public void setSyncInfo(OrationSyncInfo syncInfo) {
        this.syncInfo = syncInfo;
    }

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

    /**
     * Starts as "0" rather than null, so getScreenOrientation returns "0" when the setter was
     * never called; PreviewParams has no such default.
     */
    private String screenOrientation = "0";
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

    /**
     * Returns null until setPlayElementSwitch is called, as do the other object getters here, so
     * callers reading its flags must check.
     */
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

    /**
     * Stores any int as given, including zero or negative values.
     */
    public void setMaxPlanNum(int max) {
        maxPlanNum = max;
    }

    public int getMaxPlanNum() {
        return maxPlanNum;
    }


    /**
     * Joins classId, mid, originPlanId, courseId, stuCouId and subjectId with underscores. String
     * concatenation turns a null field into the text "null", so classId "c1", mid "m2" and the
     * rest null give "c1_m2_null_null_null_null". Two instances with the same six values share a
     * key, whatever their other fields hold.
     */
    public String getCacheKey() {
        return classId + "_" + mid + "_" + originPlanId + "_" + courseId + "_" + stuCouId + "_" + subjectId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Leaves out syncInfo, commentInfo, isLandRecord and aiOralSpeechEval; playElementSwitch and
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

    /**
     * Not backed by a field: each call asks UserBll for its user entity, so the value follows
     * whatever user it holds at call time rather than when the params were built, and it is not
     * carried through serialization.
     */
    public String getStuId() {
        return UserBll.getInstance().onlyGetMyUserInfoEntity().getStuId();
    }

    /**
     * Returns 0 when setIsLandRecord was never called; any other int is stored as given.
     */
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
     * Declared apart from the other fields but serialized with them, and left out of toString.
     */
    private AIOralSpeechEval aiOralSpeechEval;

    public AIOralSpeechEval getAiOralSpeechEval() {
        return aiOralSpeechEval;
    }

    public void setAiOralSpeechEval(AIOralSpeechEval aiOralSpeechEval) {
        this.aiOralSpeechEval = aiOralSpeechEval;
    }

}
