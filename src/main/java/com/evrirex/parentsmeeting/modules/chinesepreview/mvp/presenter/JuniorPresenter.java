/*
 * Loads junior preparation data through ChipvApiManager and reports it to the ViewCallback given
 * at construction. It does not use the view reference from the base class. Both success and
 * failure are delivered on the main thread: directly when already there, or posted to a
 * main-looper Handler otherwise.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvApiManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvHttpCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorReqBody;

public class JuniorPresenter extends BasePresenter<JuniorMainContract.ViewCallback> {
    /**
     * Receives results for every request from this presenter. If it is null, requests still run
     * but their outcomes are dropped.
     */
    private JuniorMainContract.ViewCallback preCallback;

    public JuniorPresenter(JuniorMainContract.ViewCallback preCallback) {
        this.preCallback = preCallback;
    }

    /**
     * Sends the request body unchanged. Transport failures and server error responses both end in
     * onPreparationFailure, after the base callback's own handling.
     */
    public void getJuniorPreparation(JuniorReqBody body) {
        ChipvApiManager.getInstance().getJuniorPreparation(body, new ChipvHttpCallback<JuniorPreload>() {
            @Override
            protected void onPmSuccess(final JuniorPreload data) {
                if (preCallback != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        preCallback.onPreparationSuccess(data);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                preCallback.onPreparationSuccess(data);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                onFailCallback(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                onFailCallback(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Private, so a subclass method with the same name does not replace it. Only this class's
     * callbacks reach it.
     */
    private void onFailCallback(final String msg) {
        if (preCallback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                preCallback.onPreparationFailure(msg);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        preCallback.onPreparationFailure(msg);
                    }
                });
            }
        }
    }
}
