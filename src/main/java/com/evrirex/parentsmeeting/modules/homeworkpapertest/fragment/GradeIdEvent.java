package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

/**
 * The grade of the homework shown, posted by the submitted-homework page once its questions are
 * loaded; the host screen uses it for the reward rules.
 */
public class GradeIdEvent {
    private final String gradeId;

    public GradeIdEvent(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }
}
