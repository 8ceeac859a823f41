/*
 * Requests the play count for a course and returns the parsed result through a
 * CtLiteracyFetchBack. The request body carries only courseId. The response is parsed into
 * CtLiteracyPlayCountEntity on success. Every path ends in exactly one callback: a parse error or
 * transport failure goes to onFail with a message, and a parsed entity goes to onDataSuccess.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.google.gson.JsonParseException;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyPlayCountEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.interfaceback.CtLiteracyFetchBack;

public class CtLiteracyPlayCountStore {
    /**
     * Asynchronous: fetchBack is called later from the HTTP callback, never before this method
     * returns, and must not be null.
     */
    public void playCount(String courseId, CtLiteracyFetchBack<CtLiteracyPlayCountEntity> fetchBack) {
        String url = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_PLAY_COUNT;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);

        CtHttpManager.getInstance().sendPost(url, httpRequestParams,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        CtLiteracyPlayCountEntity playCountEntity;
                        // Only JsonParseException is caught here. Any other exception thrown by
                        // fromJson leaves onPmSuccess, which is declared to throw Exception.
                        try {
                            playCountEntity = CtGsonUtil.fromJson(CtLiteracyPlayCountEntity.class, responseEntity);
                        } catch (JsonParseException e) {
                            fetchBack.onFail(e.getMessage());
                            e.printStackTrace();
                            // The return stops onDataSuccess from firing after onFail has already
                            // reported the parse error.
                            return;
                        }
                        // The parsed entity is delivered as returned by fromJson, with no null
                        // check before the call.
                        fetchBack.onDataSuccess(playCountEntity);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // A server-side error response is turned into onFail using the response's
                        // own error message.
                        fetchBack.onFail(responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        fetchBack.onFail(msg);
                    }
                });
    }
}
