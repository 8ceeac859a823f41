/*
 * Holds a list of study detail entries and the A/B test group string, read from the JSON keys list
 * and ABTest.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyScheduleCourseResponse {

    /**
     * A : A组
     * B : B组
     */

    @SerializedName("ABTest")
    private String abTest;
    @SerializedName("list")
    private List<StudyDetailInfo> studyInfoList;

    /**
     * Exact, case-sensitive match on "A": null, "a" and "B" all give false, so any other group
     * goes down the non-A path.
     */
    public boolean isPlanA(){
        return "A".equals(abTest);
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public List<StudyDetailInfo> getStudyInfoList() {
        return studyInfoList;
    }

    public void setStudyInfoList(List<StudyDetailInfo> studyInfoList) {
        this.studyInfoList = studyInfoList;
    }

}
