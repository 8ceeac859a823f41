/*
 * View and data callbacks with the same methods for a plan detail request. Success delivers a
 * PlanDetailInfo, and failure delivers a message.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;

public interface PlanDetailContract {
    interface ViewCallBack {
        void onPlanDetailSuccess(PlanDetailInfo planDetailInfo);

        void onPlanDetailFailure(String msg);
    }

    interface DataCallBack {
        void onPlanDetailSuccess(PlanDetailInfo planDetailInfo);

        void onPlanDetailFailure(String msg);

    }
}
