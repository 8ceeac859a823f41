/*
 * Loads a plan's lecture videos page by page and the plan's topic, and passes the results to the
 * attached view; it also maps a scroll offset to a title alpha. Each request builds the network
 * API from the view cast to a Context, so the view must be a Context and must be attached when the
 * request starts. Answers arrive through anonymous HttpCallback instances. A page above 1 goes to
 * the view's load-more callbacks and any other page to its refresh callbacks; refresh and topic
 * failures also post a web-data error through OratorActivity when a DataLoadEntity is supplied.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideos;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationLectureContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

public class OrationLecturePresenter extends OratorPresenter<OrationLectureContract.View> implements OrationLectureContract.Presenter {


    @Override
    public void getLectureVideo(String userId, String planId,String sclevelId, String k, final int currentPage, final DataLoadEntity loadEntity) {
        // The argument order differs from this method's parameters: sclevelId is passed after
        // currentPage.
        OrationNetworkApi.getInstance((Context) getView()).getPlanVideos(userId, planId, k, currentPage,sclevelId,new HttpCallback<OrationVideos>() {
            @Override
            public void onPmSuccess(OrationVideos oratorOrationVideos) {
                // Pages 2 and up are appended: their list is copied into a List<Object> for
                // onGetVideoSuccess. Page 1, 0 or a negative page replaces the content with the
                // whole OrationVideos.
                if(currentPage > 1) {
                    List<Object> data = new ArrayList<>();
                    data.addAll(oratorOrationVideos.getList());
                    getView().onGetVideoSuccess(data);
                }else{
                    getView().onRefreshVideoSuccess(oratorOrationVideos);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The view may have been detached while the request ran; returning here keeps the
                // callback from dereferencing a null view.
                if(getView() == null){
                    return;
                }
                if(currentPage > 1 ) {
                    getView().onGetVideoFailure(responseEntity.getErrorMsg());
                }else {
                    getView().onRefreshVideoFailure(responseEntity.getErrorMsg());
                    // Only a failed first-page load posts a data-load event; this method posts no
                    // loading or success events.
                    if(loadEntity != null){
                        OratorActivity.postDataLoadEvent(loadEntity.webDataError(responseEntity.getErrorMsg()));
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                if(currentPage > 1 ) {
                    getView().onGetVideoFailure(msg);
                }else {
                    getView().onRefreshVideoFailure(msg);
                    if(loadEntity != null){
                        OratorActivity.postDataLoadEvent(loadEntity.webDataError(msg));
                    }
                }
            }
        });
    }

    @Override
    public void getLectureTopic(String userId, String planId, final DataLoadEntity loadEntity) {
        OrationNetworkApi.getInstance((Context) getView()).getPlanTopic(userId, planId, new HttpCallback<OrationTopic>() {
            @Override
            public void onPmSuccess(OrationTopic oratorOrationTopic) {
                getView().onGetTopicSuccess(oratorOrationTopic);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if(getView() == null){
                    return;
                }
                getView().onGetTopicFailure(responseEntity.getErrorMsg());
                if(loadEntity != null){
                    OratorActivity.postDataLoadEvent(loadEntity.webDataError(responseEntity.getErrorMsg()));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                getView().onGetTopicFailure(msg);
                if(loadEntity != null){
                    OratorActivity.postDataLoadEvent(loadEntity.webDataError(msg));
                }
            }
        });
    }

    /**
     * Maps the offset linearly onto 0..255 over the first 700 pixels. For example, 350 gives 0.5
     * and (int) 127.5 = 127; 700 or more clamps to 255; a negative offset returns 0 at once.
     */
    public int getTitleAlpha(int scrollY) {
        if (scrollY < 0) {
            return 0;
        }
        float scroll = scrollY / 700f;
        if (scroll > 1f) {
            scroll = 1f;
        }
        if (scroll < 0) {
            scroll = 0f;
        }
        return (int)(255 * scroll);
    }
}
