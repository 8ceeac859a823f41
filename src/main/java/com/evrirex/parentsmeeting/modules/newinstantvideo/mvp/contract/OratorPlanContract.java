/*
 * Declares a plan screen's contract with the same View callbacks and Presenter methods as
 * LandMainContract, except that requestAiCorrecting here takes a videoId in place of a token.
 * Every Presenter method but downloadVideo returns void; that one returns the OkHttp Call so the
 * caller can cancel the download.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import okhttp3.Call;

public interface OratorPlanContract {
    interface View{
        void onGetPlanDataSuccess(OrationPlanEntity planEntity);
        void onGetPlanDataFailure(String errorMessage);
        void onRequestAiCorrectingSuccess(String message);
        void onRequestAiCorrectingFailure(String errorMessage);
        void onDeleteVideoSuccess(String message);
        void onDeleteVideoFailure(String errorMessage);
        void onDownloadProgress(int progress);
        void onDownloadVideoFailure();
        void onDownloadVideoSuccess(String path);
    }

    interface Presenter{
        void requestPlanData(String planId, String token, String subject, String studentId, String teacherId, DataLoadEntity dataLoadEntity, boolean h5);
        /**
         * Both arguments are Strings, so passing a token where the videoId belongs still compiles.
         */
        void requestAiCorrecting(String videoId, String planId);
        void deleteVideo(String videoId, String token, String studentId, String planId);
        Call downloadVideo(String path, String url);
        void getVideoDetail(String videoId, String token, String studentId, String planId, int type);
    }
}
