/*
 * Sends POST requests that like a course or withdraw that like. Both methods put one courseId into
 * the request body, choose their endpoint constant and send through the CtHttpManager singleton
 * with a fresh callback. The callbacks are empty, so callers learn nothing about the result and
 * must refresh counts by other means. The class holds no per-request state.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtBaseStore;

public class CtLiteracyLikeStore extends CtBaseStore {
    private static final String TAG = "CtLiteracyLikeStore";

    /**
     * Posts courseId to the give-like endpoint; the call returns before the network round trip
     * finishes.
     */
    public void giveLike(String courseId) {
        String url = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_GIVE_LIKE;

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);

        // All three callback paths (success, failure, server error) are empty, so a rejected like
        // leaves no trace here.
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
     * Same request shape as giveLike, sent to the cancel-like endpoint with courseId as the only
     * body parameter.
     */
    public void cancelLike(String courseId) {
        String url = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_CANCEL_LIKE;

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);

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
