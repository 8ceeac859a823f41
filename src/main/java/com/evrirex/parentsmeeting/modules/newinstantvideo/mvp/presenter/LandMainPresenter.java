/*
 * Presenter that turns view requests into network calls and sends each result back to the view.
 * Every request method gets the shared OrationNetworkApi instance, using the view cast to Context.
 * It passes a callback that routes success, error, failure or download progress to the matching
 * view method. Plan data requests also drive a DataLoadEntity, posting loading, success or empty
 * events through LandRecordMainActivity. The overridden getView substitutes a proxy that ignores
 * calls when the base presenter holds no view, so callbacks that arrive after the view is gone do
 * not dereference null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideoInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.LandMainContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.LandRecordMainActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.Call;

public class LandMainPresenter extends OratorPresenter<LandMainContract.View> implements LandMainContract.Presenter, LifecycleObserver {

    private static final String TAG = LandMainPresenter.class.getSimpleName();

    @Override
    public void requestPlanData(String subjectId, String openClassId, String showDate, String timestamp, String excludeVideoId, DataLoadEntity dataLoadEntity, boolean orientationchange) {
        // The loading state is posted only when a DataLoadEntity is supplied and the request comes
        // from an orientation change; the same entity is also handed to HttpCallback either way.
        if (null != dataLoadEntity && orientationchange) {
            LandRecordMainActivity.postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        OrationNetworkApi.getInstance((Context) getView()).getPlanData(openClassId, subjectId, timestamp, excludeVideoId, showDate, new HttpCallback<OrationPlanEntity>(dataLoadEntity) {
            @Override
            public void onPmSuccess(OrationPlanEntity orationPlanEntity) {
                // The view receives the result first, even when it is null; the load event then
                // tells a null entity, posted as empty, from a non-null one, posted as web
                // success.
                getView().onGetPlanDataSuccess(orationPlanEntity);
                if (dataLoadEntity != null) {
                    if (orationPlanEntity != null) {
                        LandRecordMainActivity.postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    } else {
                        LandRecordMainActivity.postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server error responses and transport failures both end in onGetPlanDataFailure,
                // the former with the response's error message, the latter with the callback's
                // msg.
                getView().onGetPlanDataFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                getView().onGetPlanDataFailure(msg);
            }
        });
    }

    @Override
    public void requestAiCorrecting(String openClassId, String answerRecordId) {
        // Only success and failure are overridden here, so error responses fall through to
        // HttpCallback's own onPmError implementation.
        OrationNetworkApi.getInstance((Context) getView()).submitAiRejudge(openClassId, answerRecordId, new HttpCallback<String>() {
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
    public Call downloadVideo(String videoUrl, String videoSavePath) {
      // Returns the okhttp Call from the download so the caller can keep it, for example to cancel
      // the transfer; progress, success and failure are forwarded to the view as they arrive.
      return   OrationNetworkApi.getInstance((Context) getView()).download(videoUrl, videoSavePath, new DownloadCallBack() {
            @Override
            protected void onDownloadSuccess() {
                if (getView() == null) {
                    return;
                }
                // The save path given by the caller is echoed back so the view knows where the
                // finished file was written.
                getView().onDownloadVideoSuccess(videoSavePath);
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
    public void deleteVideo(String videoId, String openClassId, String subjectId, String publishVideoId) {
        OrationNetworkApi.getInstance((Context) getView()).deleteVideo(videoId, openClassId, subjectId, publishVideoId, new HttpCallback<String>() {
            @Override
            public void onPmSuccess(String s) {
                getView().onDeleteVideoSuccess(s);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onDeleteVideoFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Only calls the base implementation, so error responses get the same handling as
                // if this override were absent.
                super.onPmError(responseEntity);
            }
        });
    }

    @Override
    public void getVideoDetail(String openClassId, String subjectId, String publishVideoId, String videoId, int ifHttp) {
        OrationNetworkApi.getInstance((Context) getView()).getVideoDetail(openClassId, subjectId, publishVideoId, videoId, new HttpCallback<OrationVideoInfo>() {
            @Override
            public void onPmSuccess(OrationVideoInfo orationVideoInfo) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * 解决presenter和v层相互引用出现的Nullpoint
     * 利用InvocationHandler
     */
    @Override
    protected LandMainContract.View getView() {
        // When the base presenter has a view attached it is returned directly and no proxy is
        // built.
        LandMainContract.View v = super.getView();

        if (v != null) {
            return v;
        }

        //  初始化一个代理的view
        return (LandMainContract.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{
                LandMainContract.View.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Every method call on the proxy returns null and does nothing else, so calls made
                // while no view is attached are ignored; a new proxy is created on each getView
                // call in that state.
                return null;
            }
        });
    }
}
