/*
 * Callbacks for the plan list. The view side handles loading, hiding, single-item refresh and the
 * end of paging. The data side delivers the full response or a single plan detail.
 * IRequestCallback reports a request result without data.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;

public interface PlanContract {

    interface ViewCallBack {
        void onPlanSuccess(PlanResponse planResponse);

        void onPlanFailure(String msg);

        void onHideSuccess();

        void onHideFailure(String msg);

        void onSingleRefresh();

        void onPullNoMore();
    }

    interface DataCallBack {
        void onPlanSuccess(PlanResponse planResponse);

        void onPlanFailure(String msg);

        /**
         * The data side delivers a PlanDetailInfo here, while the view's onSingleRefresh takes no
         * arguments.
         */
        void onPlanSingleSuccess(PlanDetailInfo planDetailInfo);
    }

    interface IRequestCallback {
        void onRequestSuccess();

        void onRequestFailure(String msg);
    }
}
