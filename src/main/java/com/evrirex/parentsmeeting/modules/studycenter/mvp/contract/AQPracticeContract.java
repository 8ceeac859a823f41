/*
 * Callback pair for practice data. ViewCallBack receives the loaded AQPracticeBean or a failure
 * message, and IRequestCallback does the same for the request result.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.AQPracticeBean;

public interface AQPracticeContract {
    interface ViewCallBack {
        void onLoadSuccess(AQPracticeBean aqPracticeBean);

        void onLoadFailure(String msg);
    }

    interface IRequestCallback {
        void onRequestSuccess(AQPracticeBean aqPracticeBean);

        void onRequestFailure(String msg);
    }
}
