/*
 * Sends the card-flow requests as POST bodies through the shared CtHttpManager and parses each
 * reply with CtGsonUtil into the type the caller expects. All three methods map the callbacks the
 * same way. A parse error, a server error response or a transport failure goes to fetchBack.onFail
 * with a message, and only a parsed body goes to onDataSuccess. Each reply path therefore ends in
 * one fetchBack call.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.google.gson.JsonParseException;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyCardResultEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.interfaceback.CtLiteracyFetchBack;

import java.util.HashMap;

public class CtLiteracyCardStore {
    private static final String TAG = "CtLiteracyCardStore";

    /**
     * 向服务器打点进行请求
     *
     * @param courseId 课程id
     * @param chapterId 当前播放章节id
     *  @param value 当前打点位置信息
     * @param fetchBack 请求返回数据
     */
    public void uploadVideoProgress(String courseId, String chapterId, String value, CtLiteracyFetchBack<HashMap<String, String>> fetchBack) {
        String endPoint = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_UPLOAD_VIDEO_PROGRESS;
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("courseId",courseId);
        params.addBodyParam("chapterId",chapterId);
        // sectionId is always sent as "0". value is the caller's two-decimal point string.
        params.addBodyParam("sectionId","0");
        params.addBodyParam("value",value);
        CtHttpManager.getInstance().sendPost(endPoint,params,new HttpCallBack(false){

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                HashMap<String, String> data;
                // Only JsonParseException is caught. The parsed result is passed on unchecked, so
                // callers must handle null themselves.
                try {
                    data = CtGsonUtil.fromJson(HashMap.class, responseEntity);
                } catch (JsonParseException e) {
                    fetchBack.onFail(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                fetchBack.onDataSuccess(data);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                fetchBack.onFail(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                fetchBack.onFail(msg);
            }
        });
    }


    /**
     * 向服务器发送信息处理打卡请求
     *
     * @param courseId  课程id
     * @param chapterId 当前播放章节id
     * @param fetchBack 请求返回数据
     */
    public void requestCardStatus(String courseId, String chapterId, CtLiteracyFetchBack<CtLiteracyCardResultEntity> fetchBack) {
        // The server decides the card result, and the caller reads it through getCardResult().
        String endPoint = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_CARD_DEAL;
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("courseId", courseId);
        params.addBodyParam("chapterId", chapterId);
        CtHttpManager.getInstance().sendPost(endPoint, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CtLiteracyCardResultEntity data;
                try {
                    data = CtGsonUtil.fromJson(CtLiteracyCardResultEntity.class, responseEntity);
                } catch (JsonParseException e) {
                    fetchBack.onFail(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                fetchBack.onDataSuccess(data);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                fetchBack.onFail(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                fetchBack.onFail(msg);
            }
        });
    }



    /**
     * Requests the course's chapter data by courseId and stuCouId, not by chapter. It returns the
     * same detail type that holds the page's loaded data.
     */
    public void upDataChapter(String courseId, String stuCouId, CtLiteracyFetchBack<CtLiteracyDetailHeadReturnData> fetchBack) {
        String endPoint = CtLiteracyApiEndPoint.ENDPOINT_LITERACY_UPDATE_CHAPTER;
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("courseId", courseId);
        params.addBodyParam("stuCouId", stuCouId);
        CtHttpManager.getInstance().sendPost(endPoint, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CtLiteracyDetailHeadReturnData data;
                try {
                    data = CtGsonUtil.fromJson(CtLiteracyDetailHeadReturnData.class, responseEntity);
                } catch (JsonParseException e) {
                    fetchBack.onFail(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                fetchBack.onDataSuccess(data);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                fetchBack.onFail(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                fetchBack.onFail(msg);
            }
        });
    }
}
