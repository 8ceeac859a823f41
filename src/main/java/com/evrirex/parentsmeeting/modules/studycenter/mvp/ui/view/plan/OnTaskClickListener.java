/*
 * Callback through which ClassroomTaskView reports a tapped task row's StudyTask.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;

public interface OnTaskClickListener {
    void onTaskItemClick(StudyTask task);
}
