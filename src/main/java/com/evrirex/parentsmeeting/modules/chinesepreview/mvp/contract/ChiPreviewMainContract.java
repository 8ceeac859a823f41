/*
 * Pairs the Presenter requests of the preview screen with the View callbacks that report their
 * results: resource reload, topic progress, statistics, document reload, reward release and topic
 * submission. The loading and progress calls on View let a presenter show state around those
 * requests, and each success callback carries the model object for its request.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.PreviewContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSteps;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page.BaseTopicPage;

import java.util.List;

public interface ChiPreviewMainContract {

    interface Presenter {

        void getReloadRes(String packageReloadUrlBase, String packageName, String packageId);

        void getTopicProgress(String measureId, String planId, String classId, String packageId,
                              String queryParamsStr, String packageSteps, boolean isRecover);

        void getStatistics(String classId, String courseId, String testId, String packageId, String token);

        void getReloadDocument(String classId, String courseId, String testId, String stageId, String relaodDocUrlBase
                , String token);

        void releaseReward(String measureId, String classId, String releaseRewardUrlBase);


        /**
         * Unlike the other requests, this one takes a per-call callback as well as the View, which
         * also has onSummitTopicSuccess.
         */
        void submitTopic(TopicSubmitData data, BaseTopicPage.TopicSubmitCallback callback);
    }

    interface View {
        void onReloadResSuccess(PreviewContent preContent, String packageName);

        void showLoading();

        void hideLoading();

        void showLoadingError(String error);

        void showProgress(int percent, String msg);

        void hideProgress();

        void showProgressError(String retryEvent);

        /**
         * Variant that carries a Runnable besides the retry event; each implementation decides
         * whether to run it.
         */
        void showProgressError(String retryEvent, Runnable callback);

        void onSyncTopicProgress(TopicSteps packages);

        void onStatisticsSuccess(StatisticsResult statisticsResult);

        void onSummitTopicSuccess(TopicSubmitResult submitResult);

        void onReloadDocSuccess(List<String> packages);

        void onReleaseRewardSuccess(String info);

    }

}
