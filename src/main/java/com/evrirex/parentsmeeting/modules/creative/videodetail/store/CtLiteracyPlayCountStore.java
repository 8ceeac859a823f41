/*
 * Reports one play of a course by posting its id to the play count address, then turns the outcome
 * into exactly one call on the fetch callback. A parse error, a server error and a transport
 * failure all end in onFail, each with its own message source. Only a parsed reply reaches
 * onDataSuccess.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.store;

import com.google.gson.JsonParseException;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyPlayCountEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.interfaceback.CtLiteracyFetchBack;

/**
 * 请求 课程播放次数
 */
public class CtLiteracyPlayCountStore {


    public void playCount(String courseId,final CtLiteracyFetchBack<CtLiteracyPlayCountEntity> fetchBack) {
        String apiUrl = CtLiteracyApiHttpConfig.ENDPOINT_LITERACY_PLAY_COUNT;
        HttpRequestParams p = new HttpRequestParams();
        p.addBodyParam("courseId",courseId);
        CtHttpManager.getInstance().sendPost(apiUrl, p, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CtLiteracyPlayCountEntity entity = null;
                // Only JsonParseException is caught here. The return keeps onDataSuccess from also
                // firing after onFail has been called.
                try {
                    entity = CtGsonUtil.fromJson(CtLiteracyPlayCountEntity.class, responseEntity);
                } catch (JsonParseException jsonParseException) {
                    fetchBack.onFail(jsonParseException.getMessage());
                    jsonParseException.printStackTrace();
                    return;
                }
                fetchBack.onDataSuccess(entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The message comes from the response entity rather than from an exception, so the
                // caller cannot tell a server-side rejection from a network failure; both arrive
                // as onFail with a string.
                fetchBack.onFail(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                fetchBack.onFail(msg);

            }
        });
    }











}
