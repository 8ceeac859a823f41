/*
 * Callback interface that reports the outcome of a paper submission: the result on success or an
 * error text on failure.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.SubmitResult;

public interface JuniorPaperContract {

    interface ViewCallback {
        void onSubmitSuccess(SubmitResult submitResult);

        void onSubmitFailure(String error);
    }
}
