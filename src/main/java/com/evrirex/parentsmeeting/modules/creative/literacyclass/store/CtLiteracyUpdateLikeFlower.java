/*
 * Posts a course and teacher pair and returns the refreshed detail-header data through a
 * CtLiteracyFetchBack. The request body has two parameters, courseId and teacherId. A successful
 * response is parsed into CtLiteracyDetailHeadReturnData. Failures from the transport, the server
 * or JSON parsing are all reported through onFail with a message.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.google.gson.JsonParseException;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.interfaceback.CtLiteracyFetchBack;

public class CtLiteracyUpdateLikeFlower {
    /**
     * Asynchronous; fetchBack is used from the HTTP callback and must be non-null, since every
     * branch except a null parse result calls it.
     */
    public void updateLikeFlower(String courseId, String teacherId, CtLiteracyFetchBack<CtLiteracyDetailHeadReturnData> fetchBack) {
        String url = CtLiteracyApiEndPoint.ENDPOINT_EVALUATE_UPDATE_LIKE_FLOWER;

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("teacherId", teacherId);

        CtHttpManager.getInstance().sendPost(url, httpRequestParams,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        CtLiteracyDetailHeadReturnData headReturnData;
                        // A JsonParseException reports its message through onFail and returns, so
                        // onDataSuccess is never called on that path.
                        try {
                            headReturnData = CtGsonUtil.fromJson(CtLiteracyDetailHeadReturnData.class, responseEntity);
                        } catch (JsonParseException e) {
                            fetchBack.onFail(e.getMessage());
                            e.printStackTrace();
                            return;
                        }
                        // If fromJson yields null, neither onDataSuccess nor onFail runs, so the
                        // caller gets no callback at all for that response.
                        if (headReturnData != null) {
                            fetchBack.onDataSuccess(headReturnData);
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        fetchBack.onFail(msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // A server-side error response passes its getErrorMsg text straight to
                        // onFail.
                        fetchBack.onFail(responseEntity.getErrorMsg());
                    }
                });
    }
}
