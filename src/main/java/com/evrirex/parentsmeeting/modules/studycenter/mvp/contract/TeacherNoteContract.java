/*
 * The view side receives a TeacherNote or a failure message. The data side requests a note by
 * student id and business name, together with a loading entity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherNote;
import com.evrirex.ui.dataload.DataLoadEntity;

public interface TeacherNoteContract {
    interface ViewCallback {
        void getTeacherNoteSuccess(TeacherNote teacherNote);

        void getTeacherNoteFailure(String msg);
    }


    interface DataCallback {
        void getTeacherNote(String stuId, String bizName, DataLoadEntity dataLoadEntity);
    }
}
