package com.evrirex.parentsmeeting.modules.publiclive.entity;

import com.evrirex.ui.widget.expandlayout.DataFilterEntity;

/**
 * A subject under a grade in the public lecture filter. Its id is also its filter value and its
 * name the filter title, so the filter views show and query it like any other entry.
 */
public class PublicCourseFilterSubjectEntity extends DataFilterEntity {

    private String subjectID;

    private String subjectName;

    /** Whether this subject is the chosen filter. */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
        setValue(subjectID);
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        setTitle(subjectName);
    }
}
