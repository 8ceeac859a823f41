/*
 * Requests the course change plan list for a class through DataManager and hands it, with its
 * tips, to the attached view. The view shows its loading state meanwhile. setDataLoadEntity
 * supplies the entity used for showLoading, the request and hideLoading.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.CourseChangePlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public class CourseChangePlanPresenter extends BasePresenter<CourseChangePlanContract.ViewCallBack> implements CourseChangePlanContract.DataCallBack {

    private DataLoadEntity dataLoadEntity;

    public void setDataLoadEntity(DataLoadEntity dataLoadEntity) {
        this.dataLoadEntity = dataLoadEntity;
    }

    public void getCourseChangePlanList(String classId) {

        if (isViewAttached()) {
            getView().showLoading(dataLoadEntity);
        }
        DataManager.getInstance().getCourseChangePlanList(dataLoadEntity,classId,this);
    }

    @Override
    public void onChangePlanSuccess(List<StudyChapterTaskEntity> changePlanList,StringBuilder tips) {
        // If the view was detached while the request ran, it gets neither hideLoading nor the
        // list, and the result is dropped.
        if (isViewAttached()) {
            getView().hideLoading(dataLoadEntity);
            getView().showChangePlanList(changePlanList,tips);
        }
    }

    @Override
    public void onChangePlanFailure(String msg) {

    }
}
