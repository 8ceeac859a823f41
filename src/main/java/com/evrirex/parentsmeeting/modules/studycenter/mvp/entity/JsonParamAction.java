/*
 * Stores thirty-five parameter values, thirty-three as text and two as int. Each value sits behind
 * a setter that keeps exactly what it is given, null included, with no check or conversion. Only
 * twelve fields have getters (code, planId, planName2, courseId, courseType, stuCouId, classId,
 * gradeId, subjectId, status, rstatus, referPage), so Java callers can read back only those; the
 * rest are just carried along for the target page. An instance comes from the default constructor
 * and is filled by setters in any order, and no field depends on another.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * The JSON parameter handed to the page an Action opens (live class, playback, H5, materials,
 * teacher notes ...). Callers fill it from a plan or course, turn it to JSON with GsonUtil and
 * MoudleActionMgr merges the action's own fields in; the target page reads it back by these
 * field names.
 */
public class JsonParamAction {
    /**
     * Each String field stays null until its setter runs, and a setter called twice keeps only the
     * last value.
     */
    private String code;
    private String name;
    private String planId;
    private String planNum;
    private String planName;
    /**
     * planName2 is a slot of its own: setPlanName and setPlanName2 never touch each other's field,
     * so a caller that wants both filled has to call both.
     */
    private String planName2;
    private String planVersion;
    private String planType;
    private String originPlanId;
    private String courseId;
    private String courseName;
    private String courseType;
    private String stuCouId;
    private String classId;
    private String termId;
    private String teacherId;
    private String gradeId;
    private String subjectId;
    private String outline;
    private String catalog;
    private String sourceType;
    private String recommendId;
    private String stime;
    private String type;
    private String status;
    private String rstatus;
    private String dataInfo;
    private String mid;
    private String referPage;
    /**
     * offset is text, like the playback offset MetadataDetail hands out, and is stored unparsed,
     * so "125" reaches the target page as the string "125".
     */
    private String offset;
    private String url;
    private String variety;
    private String screenOrientation;
    /**
     * pattern and liveRoomType are ints, so when their setters are never called they hold 0, not
     * null, and the target page cannot tell an unset value from an explicit 0.
     */
    private int pattern;
    private int liveRoomType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * name has a setter but no getter, so once set it is only readable through the field names the
     * target page uses.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanName2() {
        return planName2;
    }

    public void setPlanName2(String planName2) {
        this.planName2 = planName2;
    }

    public void setPlanVersion(String planVersion) {
        this.planVersion = planVersion;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setOriginPlanId(String originPlanId) {
        this.originPlanId = originPlanId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * status and rstatus are independent fields; setting one leaves the other unchanged.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRstatus() {
        return rstatus;
    }

    public void setRstatus(String rstatus) {
        this.rstatus = rstatus;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getReferPage() {
        return referPage;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * setPattern and setLiveRoomType accept any int, negatives included, since no range is
     * enforced here.
     */
    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
    }
}
