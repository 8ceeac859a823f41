/*
 * Loads the free-zone tab data for a view that it holds only through a weak reference. attachView
 * must come before requestData; otherwise getView returns null and no request is sent. Each HTTP
 * callback reads the view again, hides loading only if it was shown, and then reports either a
 * FreeTabEntity parsed with GSONUtil or an error message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * <p>
 * Description：免费专区首页逻辑处理
 */
public class FreeHomePresenter {

    private HomeHttpManager homeHttpManager;

    public FreeHomePresenter(Context context) {
        homeHttpManager = new HomeHttpManager(context);
    }

    /**
     * Because the reference is weak, the presenter does not keep the view alive, and calling
     * attachView again replaces the earlier view.
     */
    private WeakReference<IFreeZoneView> viewReference;

    public void attachView(IFreeZoneView view) {
        viewReference = new WeakReference<>(view);
    }

    /**
     * Returns null when no view was attached or when the attached view has been garbage-collected.
     */
    private IFreeZoneView getView() {
        if (viewReference != null) {
            return viewReference.get();
        }
        return null;
    }

    /**
     * When showLoading is true, every callback that still has a view hides the loading state, so
     * show and hide stay paired.
     */
    public void requestData(boolean showLoading, String moduleId) {
        IFreeZoneView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading(true);
        }
        homeHttpManager.getFreeZoneTab(moduleId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Reads the view again because the response comes later, and the view may have
                // been collected in the meantime.
                IFreeZoneView view = getView();
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.hideLoading();
                }
                // If responseEntity is null, the view still gets onLoadDataSucceed, but with a
                // null entity.
                FreeTabEntity tabEntity = null;
                if (responseEntity != null) {
                    tabEntity = GSONUtil.fromJson(((JSONObject) responseEntity.getJsonObject()).toString(),
                            FreeTabEntity.class);
                }
                view.onLoadDataSucceed(tabEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                IFreeZoneView view = getView();
                if (view == null) {
                    // The base failure handling runs even when no view is left to notify.
                    super.onPmFailure(error, msg);
                    return;
                }
                if (showLoading) {
                    view.hideLoading();
                }
                // The base handler runs before the view is told about the failure.
                super.onPmFailure(error, msg);
                view.onLoadDataFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                IFreeZoneView view = getView();
                if (view == null) {
                    super.onPmError(responseEntity);
                    return;
                }
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmError(responseEntity);
                // The view receives the error message carried by the response itself.
                view.onLoadDataFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
