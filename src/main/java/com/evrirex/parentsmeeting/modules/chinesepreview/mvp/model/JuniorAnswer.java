/*
 * Plain mutable holder for one answer record: a step number, a test id, a question type code and a
 * detail string, each read and written through its own getter and setter with no checks.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

public class JuniorAnswer {

    private int step;
    private String testId; //前端定义ID
    private int qType; //前端做题类型
    private String detail;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public int getQType() {
        return qType;
    }

    public void setQType(int qType) {
        this.qType = qType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
