/*
 * Query parameters for a course list request: grade, course type, subject, course status, position
 * and zone, plus lastStuCouId and lastCouType. Only the last two turn null into an empty string in
 * both getter and setter, so they never reach a caller as null. The other String fields return
 * null until set, and couType returns 0.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class CourseInfoRequest {

    private String gradeId;
    /**
     * couType is an int while lastCouType is a String, so copying one into the other needs an
     * explicit conversion.
     */
    private int couType;
    private String subjectId;
    private String couStatus;
    private String position;
    private String zone;

    private String lastStuCouId;
    private String lastCouType;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getCouStatus() {
        return couStatus;
    }

    public void setCouStatus(String couStatus) {
        this.couStatus = couStatus;
    }

    public int getCouType() {
        return couType;
    }

    public void setCouType(int couType) {
        this.couType = couType;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * Never returns null, so an unset value shows up as an empty string when the request is built.
     */
    public String getLastStuCouId() {
        return lastStuCouId == null ? "" : lastStuCouId;
    }

    public void setLastStuCouId(String lastStuCouId) {
        this.lastStuCouId = lastStuCouId == null ? "" : lastStuCouId;
    }

    public String getLastCouType() {
        return lastCouType == null ? "" : lastCouType;
    }

    public void setLastCouType(String lastCouType) {
        this.lastCouType = lastCouType == null ? "" : lastCouType;
    }
}
