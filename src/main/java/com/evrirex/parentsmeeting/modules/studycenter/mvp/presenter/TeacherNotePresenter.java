/*
 * Fetches the teacher's notes for a course and team and hands the parsed result to the attached
 * view. The ApiHelper is built on first use from the view cast to a Context and is then reused. An
 * empty result also posts a data-empty load event through TeacherNoteActivity, using the
 * DataLoadEntity passed in.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.TeacherNoteContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote.ApiHelper;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherNote;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.TeacherNoteActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

public class TeacherNotePresenter extends BasePresenter<TeacherNoteContract.ViewCallback> implements TeacherNoteContract.DataCallback {

    private ApiHelper apiHelper;

    public TeacherNotePresenter() {

    }

    @Override
    public void getTeacherNote(String courseId, String teamId, final DataLoadEntity dataLoadEntity) {
        if (apiHelper == null){
            // The view must be a Context, or the cast throws.
            apiHelper = new ApiHelper((Context) getView());
        }
        apiHelper.getTeacherNote(courseId, teamId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The response's JSON object is converted back to text and parsed into
                // TeacherNote.
                TeacherNote teacherNote = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), TeacherNote.class);
                // A null note, a null list or an empty list posts the empty state, but the note is
                // still passed on below, even when it is null.
                if (teacherNote == null || teacherNote.getList() == null || teacherNote.getList().size() == 0) {
                    TeacherNoteActivity.postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                }
                if (isViewAttached()) {
                    getView().getTeacherNoteSuccess(teacherNote);
                }
            }
        });
    }

}
