/*
 * Turns the plan screen's requests into OrationNetworkApi calls and hands each asynchronous result
 * back to the attached view through OratorPlanContract.View callbacks. Each request gets its
 * Context by casting the view, so the view must be an Android Context and must be attached first.
 * Plan loading also posts data-load state events through OratorActivity around the request. Unlike
 * the other presenters here, getView does not return null once the view is released: it returns a
 * proxy that answers every call with null, so late callbacks have no effect.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideoInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorPlanContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.Call;

public class OratorPlanPresenter extends OratorPresenter<OratorPlanContract.View> implements OratorPlanContract.Presenter {

    @Override
    public void requestPlanData(String userId, String planId, String token, String signStuId, String getLast, DataLoadEntity dataLoadEntity, boolean needPost) {
        // The begin-loading event is posted only when a DataLoadEntity is supplied and needPost is
        // true. The same entity still goes to HttpCallback either way.
        if (dataLoadEntity != null && needPost) {
            OratorActivity.postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // getPlanData takes planId, userId, signStuId, getLast, token, which is not this method's
        // own parameter order, so match its order when editing this call.
        OrationNetworkApi.getInstance((Context) getView()).getPlanData(planId,userId,signStuId,getLast,token,new HttpCallback<OrationPlanEntity>(dataLoadEntity){

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server-reported errors and transport failures both end in onGetPlanDataFailure.
                // The former uses the message carried in the ResponseEntity.
                getView().onGetPlanDataFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmSuccess(OrationPlanEntity planEntity) {
                // The view is told first, even for a null entity. Then a non-null entity posts
                // web-data success and a null one posts the empty state.
                getView().onGetPlanDataSuccess(planEntity);
                if (dataLoadEntity != null) {
                    if (planEntity != null) {
                        OratorActivity.postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    } else {
                        OratorActivity.postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                getView().onGetPlanDataFailure(msg);
            }
        });
    }

    @Override
    public void requestAiCorrecting(String recordId, String netReq) {
        // Sends the record to submitAiRejudge, the same request OratorVideoPlayPresenter.markVideo
        // makes.
        OrationNetworkApi.getInstance((Context) getView()).submitAiRejudge(recordId, netReq,new HttpCallback<String>(){

            @Override
            public void onPmSuccess(String s) {
                getView().onRequestAiCorrectingSuccess(s);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onRequestAiCorrectingFailure(msg);
            }
        });
    }

    @Override
    public Call downloadVideo(String url, String localPath) {

        // Returns the OkHttp Call so the caller can cancel the download. Progress and outcome go
        // to the view, and success reports the localPath passed in here, not a value from the
        // callback.
        return OrationNetworkApi.getInstance((Context) getView()).download(url, localPath, new DownloadCallBack() {

            @Override
            protected void onDownloadSuccess() {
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
        OrationNetworkApi.getInstance((Context) getView()).deleteVideo(userId, planId, videoId, signStuId, new HttpCallback<String>(){

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Only the base HttpCallback handling runs for server errors, so the view gets no
                // delete-failure callback in that case. Only onPmFailure reports one.
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmSuccess(String result) {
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
    public void getVideoDetail(String userId, String videoId, String planId, String signStuId, int pos) {
        OrationNetworkApi.getInstance((Context) getView()).getVideoDetail(userId, videoId, planId, signStuId, new HttpCallback<OrationVideoInfo>(){

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }

            @Override
            public void onPmSuccess(OrationVideoInfo result) {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * Returns a no-op proxy when the view has been released, so callers need no null check.
     */
    @Override
    protected OratorPlanContract.View getView() {

        // Returns the live view while the weak reference still holds it. super.getView throws
        // NullPointerException if attachView was never called, so the proxy below only stands in
        // for a detached or collected view.
        OratorPlanContract.View view = super.getView();
        if (view != null) {
            return view;
        }
        // The proxy implements only the View interface and returns null from every method, so view
        // calls made after release do nothing.
        return (OratorPlanContract.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{OratorPlanContract.View.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }
}
