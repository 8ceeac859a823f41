/*
 * No-op implementation of the preview main View: every callback, including both showProgressError
 * overloads, has an empty body. It can be passed wherever a View is required but no UI response is
 * wanted, and results delivered to it are dropped.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.PreviewContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSteps;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;

import java.util.List;

public class ChiPreviewEmptyView implements ChiPreviewMainContract.View {
    @Override
    public void onReloadResSuccess(PreviewContent preContent, String packageName) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoadingError(String error) {

    }

    @Override
    public void showProgress(int percent, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgressError(String retryEvent) {

    }

    /**
     * The Runnable is neither run nor stored here, so a caller waiting on it is never called back.
     */
    @Override
    public void showProgressError(String retryEvent, Runnable callback) {

    }


    @Override
    public void onSyncTopicProgress(TopicSteps packages) {

    }

    @Override
    public void onStatisticsSuccess(StatisticsResult statisticsResult) {

    }

    @Override
    public void onSummitTopicSuccess(TopicSubmitResult submitResult) {

    }

    @Override
    public void onReloadDocSuccess(List<String> packages) {

    }

    @Override
    public void onReleaseRewardSuccess(String s) {

    }
}
