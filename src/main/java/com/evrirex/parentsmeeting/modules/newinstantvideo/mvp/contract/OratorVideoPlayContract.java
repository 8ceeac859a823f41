/*
 * Declares a video playback screen's contract. Presenter fetches a mark, a like count and video
 * details, deletes, downloads, marks and likes a video, and calls inform; its void requests report
 * through View callbacks, and downloadVideo returns the OkHttp Call so the caller can cancel it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideoInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorVideoLike;

import okhttp3.Call;

public interface OratorVideoPlayContract {
    interface View{
        void onGetMarkSuccess(OrationScore score);
        void onGetMarkFailure(String errorMessage);
        void onGetThumbNumSuccess(OratorVideoLike videoLike);
        void onDeleteVideoSuccess(String message);
        void onDeleteVideoFailure(String errorMessage);
        void onDownloadProgress(int progress);
        void onDownloadVideoFailure();
        void onDownloadVideoSuccess(String path);
        void onGetVideoDetailFailure(String errorMsg);
        void onGetVideoDetailSuccess(OrationVideoInfo videoInfo);
        void onMarkVideoSuccess(String message);
        void onMarkVideoFailure(String errorMessage);
        void onGiveThumbSuccess(String message);
        void onGiveThumbFailure(String errorMessage);
        void onInformSuccess(String message);
        void onInformFailure(String errorMessage);
    }

    interface Presenter{
        /**
         * subject is an int here but a String in getThumbNum, giveThumb and inform.
         */
        void videoMark(String planToken, int subject, String videoId, String token);
        void getThumbNum(String planToken, String subject, String videoId, String token);
        void deleteVideo(String videoId, String token, String studentId, String planId);
        Call downloadVideo(String path, String url);
        void getVideoDetail(String videoId, String token, String studentId, String planId, int type);
        /**
         * Takes only token and studentId, with no video id, unlike videoMark.
         */
        void markVideo(String token, String studentId);
        void giveThumb(String planToken, String subject, String videoId, String token, String studentId);
        void inform(String planToken, String subject, String videoId, String token);
    }
}
