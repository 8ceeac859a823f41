/*
 * Callback interface that reports the outcome of fetching report statistics: the result on success
 * or an error text.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;

public interface JuniorReportContract {

    interface ViewCallback {
        void onGetResultSuccess(StatisticsResult statisticsResult);

        void onGetResultFailure(String error);
    }
}
