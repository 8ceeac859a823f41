/*
 * Callback that a task invokes to display the grade popup.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.task;

public interface GradePopCallBack {
    void show();
}
