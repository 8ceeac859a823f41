/*
 * Fetches one plan's detail and forwards the result or error message to the view. getPlanDetail
 * fills the shared PlanRequest and sends it, and refreshPlanDetail resends the stored request.
 * getPlanData returns the last successful result, or the empty PlanDetailInfo created with the
 * field until the first success arrives.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanRequest;

public class PlanDetailPresenter extends BasePresenter implements PlanDetailContract.DataCallBack {

    private PlanDetailInfo mPlanDetailInfo = new PlanDetailInfo();

    private PlanRequest mPlanRequest;

    private PlanDetailContract.ViewCallBack mViewCallBack;

    public PlanDetailPresenter(PlanDetailContract.ViewCallBack viewCallBack) {
        // Required, because both data callbacks call the view without a null check.
        if (viewCallBack == null) {
            throw new NullPointerException("viewCallBack is null");
        }
        this.mViewCallBack = viewCallBack;
        this.mPlanRequest = new PlanRequest();
    }

    public void getPlanDetail(String stuCouId, String planId, String type) {
        mPlanRequest.setStuCouId(stuCouId);
        mPlanRequest.setPlanId(planId);
        mPlanRequest.setType(type);
        refreshPlanDetail();
    }

    public void refreshPlanDetail() {
        DataManager.getInstance().getPlanDetail(mPlanRequest, this);
    }

    @Override
    public void onPlanDetailSuccess(PlanDetailInfo info) {
        // Replaces the placeholder, so getPlanData returns this info from now on.
        this.mPlanDetailInfo = info;
        mViewCallBack.onPlanDetailSuccess(info);
    }

    /**
     * Returns the held instance itself, not a copy.
     */
    public PlanDetailInfo getPlanData() {
        return mPlanDetailInfo;
    }


    @Override
    public void onPlanDetailFailure(String err) {
        mViewCallBack.onPlanDetailFailure(err);
    }
}
