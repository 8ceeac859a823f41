/*
 * Drives the video playback screen. Each method sends one OrationNetworkApi request, using the
 * view cast to Context, and routes its asynchronous result to a matching
 * OratorVideoPlayContract.View callback. This class relies on the base getView, so after
 * detachView, or once the view is collected, getView returns null. Every callback checks for that
 * and drops the result. The requests cover file download, actions on a video, and lookups of its
 * details, likes and score.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideoInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorVideoLike;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorVideoPlayContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;

import okhttp3.Call;

public class OratorVideoPlayPresenter extends OratorPresenter<OratorVideoPlayContract.View> implements OratorVideoPlayContract.Presenter{

    @Override
    public Call downloadVideo(String videoPath, String localPath) {

        // Returns the OkHttp Call so the caller can cancel the download. Success reports back the
        // localPath passed in here.
        return OrationNetworkApi.getInstance((Context) getView()).download(videoPath, localPath, new DownloadCallBack() {

            @Override
            protected void onDownloadSuccess() {
                // A null view means the screen was detached, so the result is discarded instead of
                // being delivered.
                if (getView() == null) {
                    return;
                }
                getView().onDownloadVideoSuccess(localPath);
            }

            @Override
            protected void onDownloadFailed() {
                if (getView() == null) {
                    return;
                }
                getView().onDownloadVideoFailure();
            }

            @Override
            protected void onDownloading(int progress) {
                if (getView() == null) {
                    return;
                }
                getView().onDownloadProgress(progress);
            }
        });
    }

    @Override
    public void deleteVideo(String userId, String planId, String videoId, String signStuId) {
        // Server errors get only the base HttpCallback handling here, just as in the plan
        // presenter. Only onPmFailure reaches the view.
        OrationNetworkApi.getInstance((Context) getView()).deleteVideo(userId, planId, videoId, signStuId, new HttpCallback<String>(){

            @Override
            public void onPmSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                getView().onDeleteVideoSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onDeleteVideoFailure(msg);
            }
        });
    }

    @Override
    public void giveThumb(String userId, String videoId, String planId, String like, String signStuId) {
        OrationNetworkApi.getInstance((Context) getView()).giveThumb(userId, videoId, planId, like, signStuId, new HttpCallback<String>(){

            @Override
            public void onPmSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                getView().onGiveThumbSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onGiveThumbFailure(msg);
            }

            // Server errors go to the same onGiveThumbFailure as transport failures, using the
            // ResponseEntity's message.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (getView() == null) {
                    return;
                }
                getView().onGiveThumbFailure(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void markVideo(String recordId, String netReq) {
        // Uses submitAiRejudge, the same request OratorPlanPresenter.requestAiCorrecting sends.
        // The outcome goes to the mark callbacks instead.
        OrationNetworkApi.getInstance((Context) getView()).submitAiRejudge(recordId, netReq,new HttpCallback<String>(){

            @Override
            public void onPmSuccess(String s) {
                if (getView() == null) {
                    return;
                }
                getView().onMarkVideoSuccess(s);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onMarkVideoFailure(msg);
            }
        });
    }

    @Override
    public void videoMark(String videoId, int flag, String userId, String signStuId) {
        // The int flag is sent as a string, so flag 1 becomes "1". The OrationScore result is
        // handed to onGetMarkSuccess.
        OrationNetworkApi.getInstance((Context) getView()).getVideoScoreInfo(videoId, flag + "", userId, signStuId, new HttpCallback<OrationScore>(false){

            @Override
            public void onPmSuccess(OrationScore result) {
                if (getView() == null) {
                    return;
                }
                getView().onGetMarkSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onGetMarkFailure(msg);
            }
        });
    }

    @Override
    public void inform(String userId, String videoId, String content, String signStuId) {
        // The report content is sent along with the video and user ids. On success the response
        // string is passed to the view as received.
        OrationNetworkApi.getInstance((Context) getView()).informVideo(userId, videoId, content, signStuId, new HttpCallback<String>(){

            @Override
            public void onPmSuccess(String dataEntity) {
                if (getView() == null) {
                    return;
                }
                getView().onInformSuccess(dataEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onInformFailure(msg);
            }
        });
    }

    @Override
    public void getThumbNum(String userId, String videoId, String planId, String signStuId) {
        // Only success is overridden. Failures and server errors get whatever the base
        // HttpCallback does, and the view is not told.
        OrationNetworkApi.getInstance((Context) getView()).getVideoLikeNum(userId, videoId, planId, signStuId, new HttpCallback<OratorVideoLike>(){

            @Override
            public void onPmSuccess(OratorVideoLike likeEntity) {
                if (getView() == null) {
                    return;
                }
                getView().onGetThumbNumSuccess(likeEntity);
            }
        });
    }

    @Override
    public void getVideoDetail(String userId, String videoId, String planId, String signStuId, int pos) {
        OrationNetworkApi.getInstance((Context) getView()).getVideoDetail(userId, videoId, planId, signStuId, new HttpCallback<OrationVideoInfo>(){

            @Override
            public void onPmSuccess(OrationVideoInfo result) {
                if (getView() == null) {
                    return;
                }
                getView().onGetVideoDetailSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onGetVideoDetailFailure(msg);
            }

            // Server errors and transport failures share onGetVideoDetailFailure. The former uses
            // the ResponseEntity's message.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (getView() == null) {
                    return;
                }
                getView().onGetVideoDetailFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
