/*
 * Callback the grade switch dialog uses when there are no grade groups to show.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade;

public interface GradeCallBack {
    void dataEmpty();
}
