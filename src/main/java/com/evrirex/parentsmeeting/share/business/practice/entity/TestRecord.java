package com.evrirex.parentsmeeting.share.business.practice.entity;

import java.io.Serializable;

/**
 * The student's answer record of one question, as it is submitted.
 */
public class TestRecord implements Serializable {
    /** number of the science calculation question (kq_num of the question) */
    private String kqNum;
    /** question type, as in TestInfo */
    private String testType;
    private StuAnswer stuAnswer;

    public void setKqNum(String kqNum) {
        this.kqNum = kqNum;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public StuAnswer getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(StuAnswer stuAnswer) {
        this.stuAnswer = stuAnswer;
    }
}
