/*
 * Callback for a grade and subject filter choice, or dismissal.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business.interfaces;

public interface OnFilterSelect {
    void onFilterSelect(int grade, String gradeId, String subjectId, int postion);
    void onDismiss(int grade);
}
