/*
 * Drives two independent loads for a study schedule: the dates that have courses in a given month,
 * and the course plan for a given date. Each load has its own DataLoadEntity, set through its
 * setter before loading, and that entity is used both for the loading display and for the
 * DataManager request. Results reach the view only while one is attached.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyScheduleContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleCourseResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleDateResponse;
import com.evrirex.ui.dataload.DataLoadEntity;

public class StudySchedulePresenter extends BasePresenter<StudyScheduleContract.ViewCallback>
        implements StudyScheduleContract.DataCallback {

    /**
     * Loading state for the month-to-dates request.
     */
    private DataLoadEntity dateDataLoadEntity;
    /**
     * Loading state for the date-to-courses request.
     */
    private DataLoadEntity courseDataLoadEntity;

    public StudySchedulePresenter() {
    }

    public void setDateDataLoadEntity(DataLoadEntity dateDataLoadEntity) {
        this.dateDataLoadEntity = dateDataLoadEntity;
    }

    public void setCourseDataLoadEntity(DataLoadEntity courseDataLoadEntity) {
        this.courseDataLoadEntity = courseDataLoadEntity;
    }

    /**
     * Shows loading on the date entity and requests that month's dates. The reply arrives in
     * onScheduleDateSuccess or onScheduleDateFailure.
     */
    public void getCourseDateForMonth(String month) {
        if (isViewAttached()) {
            getView().showLoading(dateDataLoadEntity);
        }
        DataManager.getInstance().getCourseDateForMonth(dateDataLoadEntity, month, this);
    }

    /**
     * Same flow as the month request, but on the course entity. The reply arrives in the
     * onScheduleCourse callbacks.
     */
    public void getCoursePlanByDate(String date) {
        if (isViewAttached()) {
            getView().showLoading(courseDataLoadEntity);
        }
        DataManager.getInstance().getCoursePlanByDate(courseDataLoadEntity, date, this);
    }

    @Override
    public void onScheduleDateSuccess(String date, StudyScheduleDateResponse data) {
        if (isViewAttached()) {
            getView().hideLoading(dateDataLoadEntity);
            getView().onScheduleDateSuccess(date, data);
        }
    }

    @Override
    public void onScheduleDateFailure(String err) {
        // Forwards only the error message. No hideLoading call is made here.
        if (isViewAttached()) {
            getView().onScheduleDateFailure(err);
        }
    }

    @Override
    public void onScheduleCourseSuccess(StudyScheduleCourseResponse data) {
        if (isViewAttached()) {
            getView().hideLoading(courseDataLoadEntity);
            getView().onScheduleCourseSuccess(data);
        }
    }

    @Override
    public void onScheduleCourseFailure(String err) {
        if (isViewAttached()) {
            // Loading is hidden before the error is reported, matching the course success path.
            getView().hideLoading(courseDataLoadEntity);
            getView().onScheduleCourseFailure(err);
        }
    }
}
