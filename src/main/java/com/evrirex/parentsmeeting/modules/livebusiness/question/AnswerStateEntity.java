/*
 * Maps one row of the answer_state table through xUtils annotations, keyed by the interection_id
 * column. Because autoGen is false, the caller must set that key before saving. Each field has a
 * plain getter and setter with no logic; flags such as isAnswer and isSubmit are stored as ints,
 * and times and dates as strings. Column names are snake_case and differ from the field names, so
 * selector conditions must use the column names, e.g. plan_id rather than planId.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

/**
 * 答案持久化, 以interectionId作为"主键".
 *
 */
@Table(name = "answer_state")
public class AnswerStateEntity {
    /**
     * Not generated by the database, so an entity without it has no row identity; two entities
     * with the same id address the same row.
     */
    @Column(autoGen = false, isId = true, name = "interection_id")
    private String interectionId;

    /**
     * Times are stored as text, so any ordering or comparison on them in queries is textual, not
     * numeric.
     */
    @Column(name = "create_time")
    private String createTime;

    @Column(name = "update_time")
    private String updateTime;

    /**
     * Stored as an int flag; unset entities hold Java's default of 0.
     */
    @Column(name = "is_answer")
    private int isAnswer;

    @Column(name = "plan_id")
    private String planId;

    /**
     * Stored as an int flag; unset entities hold Java's default of 0.
     */
    @Column(name = "is_submit")
    private int isSubmit;

    @Column(name = "answer_data")
    private String answerData;

    @Column(name = "submit_url")
    private String submitUrl;

    @Column(name = "plan_date")
    private String planDate;

    @Column(name = "test_type")
    private int testType;

    /**
     * Defaults to 0 until set.
     */
    @Column(name = "error_count")
    private int errorCount;

    /**
     * The field eventType is stored in the column event_sno, and queries must use that column
     * name.
     */
    @Column(name = "event_sno")
    private String eventType;

    @Column(name = "retry_sno")
    private String retrySno;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getRetrySno() {
        return retrySno;
    }

    public void setRetrySno(String retrySno) {
        this.retrySno = retrySno;
    }

    public String getInterectionId() {
        return interectionId;
    }

    public void setInterectionId(String interectionId) {
        this.interectionId = interectionId;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getAnswerData() {
        return answerData;
    }

    public void setAnswerData(String answerData) {
        this.answerData = answerData;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    @Override
    public String toString() {
        return "AnswerStateEntity{" +
                "interectionId='" + interectionId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isAnswer=" + isAnswer +
                ", planId='" + planId + '\'' +
                ", isSubmit=" + isSubmit +
                ", answerData='" + answerData + '\'' +
                ", submitUrl='" + submitUrl + '\'' +
                ", planDate='" + planDate + '\'' +
                ", testType=" + testType +
                ", errorCount=" + errorCount +
                '}';
    }
}
