/*
 * Sends two JSON POST requests for the photo answer feature through the injected LiveHttpManager
 * and turns the replies into results for an AbstractBusinessDataCallBack. resourceGet fetches the
 * photo resources and join flags for an interaction and maps them into a PhotoAnswerGetEntity,
 * while resourceUpload posts a list of PhotoEntity records and passes the raw reply object back.
 * Both methods serialize a JSONObject into HttpRequestParams and route onPmFailure and onPmError
 * to onDataFail with two different codes. The two calls share no state beyond the HTTP manager and
 * the log tag.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoAnswerGetEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAnswerHttp {
    private String TAG = "PhotoAnswerHttp";
    /**
     * Used by both request methods and never replaced after construction, so it must be non-null
     * when either is called.
     */
    private LiveHttpManager httpManager;
    private boolean first = true;

    public PhotoAnswerHttp(LiveHttpManager httpManager) {
        this.httpManager = httpManager;
    }

    public void resourceGet(String url, int stuId, int stuCouId, int courseId, int batchId, int unitId, int planId, String interactionId, int businessType,
                            int dramaId, int chapterId, String sectionId, int chapterLogicId, String sectionLogicId,
                            AbstractBusinessDataCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so a failed put still sends the keys added before it;
        // bizId is fixed at 3 here and in the upload's baseParam.
        try {
            jsonObject.put("bizId", 3);
            jsonObject.put("stuId", stuId);
            jsonObject.put("planId", planId);
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("businessType", businessType);
            jsonObject.put("dramaId", dramaId);
            jsonObject.put("sectionId", sectionId);
            jsonObject.put("sectionLogicId", sectionLogicId);
            jsonObject.put("chapterLogicId", chapterLogicId);
            jsonObject.put("chapterId", chapterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setJson(jsonObject.toString());
        httpManager.sendJsonPostDefault(url, params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The cast assumes the reply body is a JSON object.
                JSONObject jsonObject1 = (JSONObject) responseEntity.getJsonObject();
                if (AppConfig.DEBUG) {
                    XesLog.dt(TAG, "resourceGet:onPmSuccess:jsonObject1=" + jsonObject1);
                }
                PhotoAnswerGetEntity answerGetEntity = new PhotoAnswerGetEntity();
                // optBoolean falls back to false, so a reply missing join or isTickPushCommunity
                // reads as false for that flag.
                answerGetEntity.setJoin(jsonObject1.optBoolean("join", false));
                answerGetEntity.setTickPushCommunity(jsonObject1.optBoolean("isTickPushCommunity", false));
                // With no resourceList array the entity is still delivered, just without added
                // photos.
                JSONArray resourceList = jsonObject1.optJSONArray("resourceList");
                if (resourceList != null) {
                    for (int i = 0; i < resourceList.length(); i++) {
                        JSONObject object = resourceList.getJSONObject(i);

                        PhotoEntity photoEntity = new PhotoEntity();
                        // url is required: getString throws JSONException when it is missing, and
                        // that exception leaves onPmSuccess, while width, height and auditStatus
                        // default to 0. This local also shadows the request url parameter inside
                        // the loop.
                        String url = object.getString("url");
                        photoEntity.setHttpFilePath(url);
                        photoEntity.setWidth(object.optInt("width"));
                        photoEntity.setHeight(object.optInt("height"));
                        photoEntity.setAuditStatus(object.optInt("auditStatus"));
                        answerGetEntity.getPhotoEntities().add(photoEntity);
                    }
                }
                // Reached only after every item parsed; an exception in the loop skips this call.
                callBack.onDataSucess(answerGetEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesLog.dt(TAG, "resourceGet:onPmFailure:error=" + error);
                // HTTP_ERROR_FAIL marks the onPmFailure path, unlike HTTP_ERROR_ERROR in onPmError
                // below, so callers can tell the two apart.
                callBack.onDataFail(HTTP_ERROR_FAIL, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesLog.dt(TAG, "resourceGet:onPmError:errorMsg=" + responseEntity.getErrorMsg());
                callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Upload body shape: interactionId, businessType, pushCommunity, dramaId, sectionId and
     * sectionLogicId at top level, the student and course identifiers under baseParam, and one
     * resourceList entry per photo. photoEntities must be non-null, because a NullPointerException
     * from size() is not caught.
     */
    public void resourceUpload(String url, int stuId, int stuCouId, int courseId, int batchId, int unitId, int planId, String interactionId, int businessType,
            ArrayList<PhotoEntity> photoEntities, int dramaId,
            int chapterId, String sectionId, int chapterLogicId, String sectionLogicId, boolean pushCommunity, AbstractBusinessDataCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("interactionId", interactionId);
            jsonObject.put("businessType", businessType);
            jsonObject.put("pushCommunity", pushCommunity);

            JSONArray resourceList = new JSONArray();
            // This inner catch stops the loop on a failure but still sends the other fields with
            // the items built so far; if the third of five photos fails, two items are sent.
            try {
                for (int i = 0; i < photoEntities.size(); i++) {
                    PhotoEntity photoEntity = photoEntities.get(i);
                    JSONObject object = new JSONObject();
                    // Every uploaded item is tagged with resourceType 3.
                    object.put("resourceType", 3);
                    object.put("url", photoEntity.getHttpFilePath());
                    object.put("width", photoEntity.getWidth());
                    object.put("height", photoEntity.getHeight());
                    resourceList.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject baseParam = new JSONObject();
            baseParam.put("stuId", stuId);
            baseParam.put("bizId", 3);
            baseParam.put("planId", planId);
            baseParam.put("stuCouId", stuCouId);
            baseParam.put("courseId", courseId);
            baseParam.put("batchId", batchId);
            baseParam.put("unitId", unitId);
            baseParam.put("chapterId", chapterId);
            baseParam.put("chapterLogicId", chapterLogicId);
            jsonObject.put("baseParam", baseParam);
            jsonObject.put("resourceList", resourceList);
            jsonObject.put("dramaId", dramaId);
            jsonObject.put("sectionId", sectionId);
            jsonObject.put("sectionLogicId", sectionLogicId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setJson(jsonObject.toString());
        httpManager.sendJsonPostDefault(url, params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject1 = (JSONObject) responseEntity.getJsonObject();
                if (AppConfig.DEBUG) {
                    XesLog.dt(TAG, "resourceUploadURL:onPmSuccess:jsonObject1=" + jsonObject1);
                }
                // The reply object is passed on untouched; the caller parses it.
                callBack.onDataSucess(jsonObject1);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesLog.dt(TAG, "resourceUploadURL:onPmFailure:error=" + error);
                callBack.onDataFail(HTTP_ERROR_FAIL, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesLog.dt(TAG, "resourceUploadURL:onPmError:errorMsg=" + responseEntity.getErrorMsg());
                callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
            }
        });
    }
}
