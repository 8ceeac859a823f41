/*
 * Sends POST requests that give or withdraw a flower for a teacher. Each public method builds a
 * body holding one teacherId parameter, picks its endpoint constant and hands both to the shared
 * CtHttpManager singleton. The callbacks have empty bodies, so no outcome reaches the caller, and
 * the class keeps no state between calls.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;

public class CtLiteracyFlowerStore {

    private static final String TAG = "CtLiteracyFlowerStore";

    /**
     * Posts teacherId to the give-flower endpoint and returns at once, before the request
     * completes; neither success nor failure is passed back.
     */
    public void giveFlower(String teacherId) {
        String url = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_GIVE_FLOWER;

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("teacherId", teacherId);

        // The HttpCallBack is anonymous and created per call, so nothing from one request is
        // visible to the next.
        CtHttpManager.getInstance().sendPost(url, httpRequestParams,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {

                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {

                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {

                    }
                });
    }

    /**
     * Same steps as giveFlower, but against the cancel-flower endpoint, with the same single
     * teacherId body parameter.
     */
    public void cancelFlower(String teacherId) {
        String url = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_CANCEL_FLOWER;

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("teacherId", teacherId);

        CtHttpManager.getInstance().sendPost(url, httpRequestParams,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {

                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {

                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {

                    }
                });
    }
}
