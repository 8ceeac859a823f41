/*
 * Describes one experiment to be shown. The parser fills isAnswer, plus experimentId,
 * experimentName and experimentUrl from the first pageList entry. The other fields carry context
 * such as grade, subject, live and plan identifiers, a token and package and page data. Nothing
 * here validates or derives values; every accessor reads or writes a single field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity;

public class NbExperimentEntity {

    /**
     * 实验id
     */
    private int experimentId;

    /**
     * 实验名称
     */
    private String experimentName;

    /**
     * 实验地址
     */
    private String experimentUrl;

    /**
     * 是否需要答题
     */
    private int isAnswer;

    /**
     * 是否是回放
     */
    private boolean isPlayback;

    private String gradeId;

    private String subjectId;

    private String liveId;

    private long planSTime;

    private String resourceId;

    private String resultUrl;

    private boolean isLocal;
    private String pid;
    private String nbToken;
    /**
     * Exposed through getExperitype and setExperitype, whose spelling differs from the field name,
     * so callers must use those accessor names.
     */
    private int experiType;
    private int packageId ;
    private String pageIds;

    /**
     * The two boolean flags use the isLocal/setLocal and isPlayback/setPlayback accessor pairs
     * rather than get-prefixed names.
     */
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getExperitype() {
        return experiType;
    }

    public void setExperitype(int experiType) {
        this.experiType = experiType;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    /**
     * Declared between accessors, as are coursewareId, bizId and planId; Java allows fields
     * anywhere in the class body, so their position has no effect on behaviour.
     */
    private String interactId;

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public int getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    private int coursewareId ;

    /**
     * An int, not a boolean: the parser stores optInt("isAnswer"), so a response without that key
     * reads as 0.
     */
    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getExperimentName() {
        return experimentName;
    }

    public void setExperimentName(String experimentName) {
        this.experimentName = experimentName;
    }

    public String getNbToken() {
        return nbToken;
    }

    public void setNbToken(String nbToken) {
        this.nbToken = nbToken;
    }

    /**
     * Filled from the experimentPlayUrl key of the first pageList element, not from a key named
     * experimentUrl; it keeps its default when pageList is missing or empty.
     */
    public String getExperimentUrl() {
        return experimentUrl;
    }

    public void setExperimentUrl(String experimentUrl) {
        this.experimentUrl = experimentUrl;
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    public void setPlayback(boolean playback) {
        isPlayback = playback;
    }

    /**
     * Parsed with optInt, so a pageList entry without experimentId leaves 0 here; with no pageList
     * entry at all the field keeps its Java default, also 0.
     */
    public int getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(int experimentId) {
        this.experimentId = experimentId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    private int bizId;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    private int planId;

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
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

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public long getPlanSTime() {
        return planSTime;
    }

    public void setPlanSTime(long planSTime) {
        this.planSTime = planSTime;
    }
}
