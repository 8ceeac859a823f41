/*
 * Callbacks for a study schedule with two requests: the dates and the courses. Each has its own
 * success and failure method, and the view side also drives loading and error states.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleCourseResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleDateResponse;
import com.evrirex.ui.dataload.DataLoadEntity;

public interface StudyScheduleContract {

    interface  ViewCallback{
        /**
         * The date request returns its date string next to the response, so a result can be
         * matched to the date it was asked for.
         */
        void onScheduleDateSuccess(String date,StudyScheduleDateResponse studyScheduleDateResponse);
        void onScheduleDateFailure(String msg);
        void onScheduleCourseSuccess(StudyScheduleCourseResponse studyScheduleCourseResponse);
        void onScheduleCourseFailure(String msg);
        /**
         * The loading, hiding and error methods take a DataLoadEntity and exist only on the view
         * side.
         */
        void showLoading(DataLoadEntity dataLoadEntity);
        void hideLoading(DataLoadEntity dataLoadEntity);
        void showError(String msg, DataLoadEntity dataLoadEntity);
    }

    interface DataCallback{
        void onScheduleDateSuccess(String date, StudyScheduleDateResponse studyScheduleDateResponse);
        void onScheduleDateFailure(String msg);
        void onScheduleCourseSuccess(StudyScheduleCourseResponse studyScheduleCourseResponse);
        void onScheduleCourseFailure(String msg);
    }
}
