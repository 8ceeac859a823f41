/*
 * Loads a course's unit list for a view attached through BasePresenter. It shows a loading state,
 * asks DataManager for the list with the stored DataLoadEntity, then hides loading and shows
 * either the units, an empty state or an error. The entity must be set with setDataLoadEntity
 * before loading, and every view call is skipped when no view is attached.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.entity.UnitListEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyExcellentEnContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.ui.dataload.DataLoadEntity;

public class StudyExcellentEnPresenter extends BasePresenter<StudyExcellentEnContract.ViewCallback> implements StudyExcellentEnContract.DataCallback {

    private DataLoadEntity dataLoadEntity;

    public StudyExcellentEnPresenter() {
    }

    public void setDataLoadEntity(DataLoadEntity dataLoadEntity) {
        this.dataLoadEntity = dataLoadEntity;
    }

    public void getExcellentEnList(String courseId, boolean isRefresh) {
        if (isViewAttached()){
            // On refresh, null is passed instead of the stored entity. The entity is still given
            // to DataManager below either way.
            getView().showLoading(isRefresh ? null : dataLoadEntity);
        }
        DataManager.getInstance().getExcellentEnList(dataLoadEntity, courseId, this);
    }

    @Override
    public void onRuleIdSuccess(int ruleId, String id, String name) {

    }

    @Override
    public void onRuleIdFailure() {

    }

    @Override
    public void onCourseListSuccess(UnitListEntity data) {
        if (isViewAttached()){
            getView().hideLoading(dataLoadEntity);
            // A null response, null units or an empty unit list all count as empty.
            if (data == null || data.getOutlineUnits() == null || data.getOutlineUnits().isEmpty()){
                getView().showEmpty(dataLoadEntity);
            }else{
                getView().showCourseList(data);
            }
        }
    }

    @Override
    public void onCourseListFailure(String msg) {
        if (isViewAttached()){
            getView().showError(msg, dataLoadEntity);
        }
    }
}
