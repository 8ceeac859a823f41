/*
 * Holds one plan's fields as a mutable bean that PlanInfoProxy in this package reads. Most
 * accessors read or write a single field directly. getStuCouIdInt parses the string course id, and
 * getBizId computes its value from type instead of returning what was set. The start time field
 * has two getter and setter pairs, and the end time field is exposed under the name EndTime.
 */
package com.evrirex.base.live.framework.http.bean;

import com.evrirex.lib.frameutils.string.XesConvertUtils;

public class PlanInfo {

    private String id;
    private String name;
    private int mode;
    private int pattern;
    /**
     * Start time. Both getSTime/setSTime and getStime/setStime use this field, and PlanInfoProxy
     * reads it as the start stamp.
     */
    private long stime;
    /**
     * End time, exposed through getEndTime and setEndTime rather than through accessors named
     * after the field.
     */
    private long etime;
    /**
     * Subject ids held as one string; PlanInfoProxy splits it on commas into an array.
     */
    private String subjectIds;
    private String subjectName;
    /**
     * Grade ids held as one string; PlanInfoProxy splits it on commas and takes the first entry as
     * the grade.
     */
    private String gradeIds;
    private String gradeName;
    private String notice;
    private int creatorId;
    private int classLiveType;
    private int sortFlag;
    private int stuNumLevel;
    private int type;
    /**
     * Read only through getBizId, which first overwrites it from type, so a value given to
     * setBizId is never returned.
     */
    private int bizId;
    /**
     * Course id kept as a string; getStuCouIdInt gives its int form.
     */
    private String stuCouId;
    private int inspectStyleSwitch;
    private int operation;
    private int outlineId;
    private int scene;
    private int status;
    private int livePreviewEnable;
    private String liveTypeId;
    /**
     * PlanInfoProxy.isNewRecordLive returns true when this is 1.
     */
    private int subPattern;

    /**
     * The field keeps the is prefix, so setLiveRecord assigns it without this.
     */
    private boolean isLiveRecord;
    /**
     * 批次id
     */
    private int batchId;
    private int unitId;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOutlineId() {
        return outlineId;
    }

    public void setOutlineId(int outlineId) {
        this.outlineId = outlineId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public int getStuCouIdInt() {
        // Parses stuCouId again on each call, with 0 passed as the fallback to tryParseInt, so
        // callers get an int without handling a parse failure themselves.
        return XesConvertUtils.tryParseInt(stuCouId, 0);
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    /**
     * Reads the same stime field as getStime.
     */
    public long getSTime() {
        return stime;
    }

    /**
     * Writes the same stime field as setStime.
     */
    public void setSTime(long stime) {
        this.stime = stime;
    }

    public long getEndTime() {
        return etime;
    }

    public void setEndTime(long etime) {
        this.etime = etime;
    }

    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeIds() {
        return gradeIds;
    }

    public void setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getSubPattern() {
        return subPattern;
    }

    public void setSubPattern(int subPattern) {
        this.subPattern = subPattern;
    }

    public boolean isLiveRecord() {
        return isLiveRecord;
    }

    public void setLiveRecord(boolean liveRecord) {
        isLiveRecord = liveRecord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizId() {
        // Maps type to the returned value: 3 gives 3, 2 gives 2, and any other type, including the
        // default 0, gives 0. The result is also stored back into bizId.
        if (type == 3) {
            bizId = 3;
        }else if(type == 2){
            bizId = 2;
        }else {
            bizId = 0;
        }
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the same value as getSTime.
     */
    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getClassLiveType() {
        return classLiveType;
    }

    public void setClassLiveType(int classLiveType) {
        this.classLiveType = classLiveType;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public int getStuNumLevel() {
        return stuNumLevel;
    }

    public void setStuNumLevel(int stuNumLevel) {
        this.stuNumLevel = stuNumLevel;
    }

    public int getLivePreviewEnable() {
        return livePreviewEnable;
    }

    public void setLivePreviewEnable(int livePreviewEnable) {
        this.livePreviewEnable = livePreviewEnable;
    }

    public String getLiveTypeId() {
        return liveTypeId;
    }

    public void setLiveTypeId(String liveTypeId) {
        this.liveTypeId = liveTypeId;
    }

    public int getInspectStyleSwitch() {
        return inspectStyleSwitch;
    }

    public void setInspectStyleSwitch(int inspectStyleSwitch) {
        this.inspectStyleSwitch = inspectStyleSwitch;
    }
    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        // Builds a string of field names and values, with string fields in quotes. stuCouId,
        // bizId, scene, status, operation, outlineId, subPattern, batchId, unitId,
        // inspectStyleSwitch and the live-record flag are left out, so two plans that differ only
        // in those fields print the same.
        return "PlanInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mode=" + mode +
                ", pattern=" + pattern +
                ", stime=" + stime +
                ", etime=" + etime +
                ", subjectIds='" + subjectIds + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", gradeIds='" + gradeIds + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", notice='" + notice + '\'' +
                ", creatorId=" + creatorId +
                ", classLiveType=" + classLiveType +
                ", sortFlag=" + sortFlag +
                ", type=" + type +
                ", stuNumLevel=" + stuNumLevel +
                ", livePreviewEnable=" + livePreviewEnable +
                ", liveTypeId='" + liveTypeId + '\'' +
                '}';
    }
}
