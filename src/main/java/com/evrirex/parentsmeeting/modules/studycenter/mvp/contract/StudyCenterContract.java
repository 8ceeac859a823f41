/*
 * Callbacks for the study center list. The data side delivers a StudyCenterResponse or a failure
 * message. The view side also handles start of loading and clearing of data.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

public interface StudyCenterContract {

    interface ViewCallBack {
        void onStudyStartLoading();

        /**
         * The view's success method adds the current page number, which the data-side success does
         * not carry.
         */
        void onStudySuccess(StudyCenterResponse studyCenterResponse, int currentPage);

        void onStudyFailure(String msg);

        void onStudyClearData();//清空数据
    }

    interface DataCallBack {
        void onStudySuccess(StudyCenterResponse studyCenterResponse);

        void onStudyFailure(String msg);
    }
}
