/*
 * Fetches the metadata detail for one plan and forwards the result or error message to the view.
 * getMetadataDetial stores the plan id, student-course id and type in one PlanRequest and sends
 * it; refreshMetadataDetial resends that same request, so it only carries ids after
 * getMetadataDetial has been called at least once. The latest info received replaces the
 * placeholder held in mMetadataDetailInfo.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.MetadataDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.MetadataDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanRequest;

public class MetadataDetailPresenter extends BasePresenter implements MetadataDetailContract.DataCallBack {

    private MetadataDetailInfo mMetadataDetailInfo = new MetadataDetailInfo();


    private MetadataDetailContract.ViewCallBack mViewCallBack;
    private PlanRequest mPlanRequest;

    public MetadataDetailPresenter(MetadataDetailContract.ViewCallBack viewCallBack) {
        // Failing at construction is required because both data callbacks call the view without a
        // null check.
        if (viewCallBack == null) {
            throw new NullPointerException("viewCallBack is null");
        }
        this.mViewCallBack = viewCallBack;
        this.mPlanRequest = new PlanRequest();
    }

    public void getMetadataDetial(String planId, String stuCouId, String type) {
        mPlanRequest.setPlanId(planId);
        mPlanRequest.setStuCouId(stuCouId);
        mPlanRequest.setType(type);
        refreshMetadataDetial();
    }

    public void refreshMetadataDetial() {
        DataManager.getInstance().getMetadataDetail(mPlanRequest, this);
    }

    @Override
    public void onMetadataDetailSuccess(MetadataDetailInfo info) {
        // Replaces the empty placeholder created with the field, so the last successful result is
        // kept.
        this.mMetadataDetailInfo = info;
        mViewCallBack.onMetadataDetailSuccess(info);
    }

    @Override
    public void onMetadataDetailFailure(String err) {
        mViewCallBack.onMetadataDetailFailure(err);
    }
}
