/*
 * Holds one topic answer as plain text fields, set one by one before the object is handed on for
 * submission. Nothing is checked, trimmed or defaulted here, and being Serializable it can be
 * passed whole between components.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * One answer of a preview topic as sent to the server: the student course, course, class and plan
 * ids, the topic (test id, step, source, question type, type) and the answer.
 */
public class TopicSubmitData implements Serializable {
    /**
     * Each getter returns null until its setter has run, so a caller that skips a setter sends a
     * missing value.
     */
    private String stuCouId;
    private String planId;
    /**
     * ModuleParams names its field catalog, not catalogId, so values do not carry across by
     * matching names.
     */
    private String catalogId;
    private String courseId;
    private String originPlanId;
    private String classId;
    private String testId;
    private String type;
    private String source;
    /**
     * Text here, while TopicStep numbers its steps as an int; a step taken from there must be
     * turned into a string.
     */
    private String step;
    private String questionType;
    /**
     * The whole answer as one string; its format is left to the caller.
     */
    private String answer;

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getOriginPlanId() {
        return originPlanId;
    }

    public void setOriginPlanId(String originPlanId) {
        this.originPlanId = originPlanId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
