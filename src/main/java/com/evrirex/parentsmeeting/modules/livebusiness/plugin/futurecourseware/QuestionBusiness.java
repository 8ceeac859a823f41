/*
 * Sends two kinds of question-info requests for a live lesson. Each method fills a JSONObject from
 * its arguments and sets a write/read timeout of 12 on the request params. It then posts the JSON
 * string through the injected LiveHttpManager to the caller's address, and the result goes to the
 * caller's HttpCallBack. If filling the body fails, the failure is logged and reported, and the
 * request is still sent with the keys put before the failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

public class QuestionBusiness {
    private LiveHttpManager liveHttpManager;
    /**
     * Class.toString() is used, so the tag reads "class " followed by the fully qualified class
     * name.
     */
    static String TAG = QuestionBusiness.class.toString();

    public QuestionBusiness(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public void getQuestionTestInfo(String interactionId, final String liveId, String mTest, int gradeId,
                                    String stuCouId, String httpAddress, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setWriteAndreadTimeOut(12);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interactionId", interactionId);
            // liveId, mTest and stuCouId must be decimal integer strings. For example, liveId
            // "abc" throws NumberFormatException here, so the body holds only interactionId.
            jsonObject.put("planId", Integer.parseInt(liveId));
            jsonObject.put("testId", Integer.parseInt(mTest));
            jsonObject.put("bizId", gradeId);
            jsonObject.put("stuId", Integer.parseInt(stuCouId));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(httpAddress, httpRequestParams, httpCallBack);
    }

    public void getBigQuestionTestInfo(String httpAddress, int isPlayBack, int bizId, String liveId, int courseWareId, int pkgId,
                                       String pageIds, String pointIds, String interactionId, HttpCallBack httpCallBack) {
        // Defaults loadType to 0 for callers that do not pass it.
        getBigQuestionTestInfo(httpAddress, isPlayBack, bizId, liveId, courseWareId, pkgId, pageIds, pointIds, interactionId, 0, httpCallBack);
    }

    public void getBigQuestionTestInfo(String httpAddress, int isPlayBack, int bizId, String liveId, int courseWareId, int pkgId,
                                       String pageIds, String pointIds, String interactionId, int loadType, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setWriteAndreadTimeOut(12);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            // planId is the only parsed field in this body, so a non-numeric liveId leaves only
            // bizId in it.
            jsonObject.put("planId", Integer.parseInt(liveId));
            jsonObject.put("courseWareId", courseWareId);
            jsonObject.put("packageId", pkgId);
            jsonObject.put("pageIds", pageIds);
            // pointIds is left out of the body when null, so the server sees no pointIds key at
            // all.
            if (pointIds != null) {
                jsonObject.put("pointIds", pointIds);
            }
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("isPlayback", isPlayBack);
            jsonObject.put("loadType", loadType);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(httpAddress, httpRequestParams, httpCallBack);
    }
}
