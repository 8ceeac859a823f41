/*
 * Builds a JSON report for one uploaded resource and posts it through the injected LiveHttpAction
 * with automatic retry. The endpoint is read from the module's initial configuration string under
 * the key resourceUploadURL. When that lookup is empty, a fixed path on BusinessHttpConfig.HOST is
 * used instead. The report holds a one-item resourceList, a nested baseParam object of student and
 * course identifiers, and the section, drama, interaction and class fields at the top level.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.http;

import android.text.TextUtils;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealPersonHttp {
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Configuration text that is looked up again on each report call, so a different value takes
     * effect on the next call.
     */
    private String mInitModuleJsonStr;
    private final String TAG = "OpenRecordHttp";

    public RealPersonHttp(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    public void reportResourceUpload(int businessType, int resourceType, int ts, int voiceTime, int stuId, int bizId, int planId,
                                     int chapterId, int stuCouId, int courseId, int batchId, int unitId, int chapterLogicId, String sectionId,
                                     String sectionLogicId, int dramaId, String interactionId, int classId, String hitKeyWord,
                                     HttpCallBack httpCallBack) {
        // An empty or missing resourceUploadURL entry falls back to the default upload path below.
        String resourceUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "resourceUploadURL");
        if (TextUtils.isEmpty(resourceUrl)) {
            resourceUrl = BusinessHttpConfig.HOST + "/v1/student/agg/resource/upload";
        }

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject reportJson = new JSONObject();
        try {
            JSONArray resourceList = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("resourceType", resourceType);
            // The item's url is always sent as an empty string here; only the type, ts and
            // voiceTime describe the resource.
            item.put("url", "");
            item.put("ts", ts);
            item.put("voiceTime", voiceTime);
            resourceList.put(item);
            reportJson.put("resourceList", resourceList);
            reportJson.put("businessType", businessType);
            JSONObject baseParamJson = new JSONObject();
            baseParamJson.put("stuId", stuId);
            baseParamJson.put("bizId", bizId);
            baseParamJson.put("planId", planId);
            baseParamJson.put("stuCouId", stuCouId);
            baseParamJson.put("courseId", courseId);
            baseParamJson.put("batchId", batchId);
            baseParamJson.put("unitId", unitId);
            baseParamJson.put("chapterId", chapterId);
            baseParamJson.put("chapterLogicId", chapterLogicId);
            reportJson.put("baseParam", baseParamJson);
            reportJson.put("sectionId", sectionId);
            reportJson.put("sectionLogicId", sectionLogicId);
            reportJson.put("dramaId", dramaId);
            reportJson.put("interactionId", interactionId);
            reportJson.put("classId", classId);
            // hitKeyWord must be JSON array text: "[\"a\",\"b\"]" becomes a two-string array, and
            // an empty or null value leaves the key out entirely.
            if (!TextUtils.isEmpty(hitKeyWord)) {
                reportJson.put("hitKeyWord", new JSONArray(hitKeyWord));
            }
        } catch (JSONException e) {
            // On a JSONException the fields added so far are kept, and the request below is still
            // sent with that partial object.
            Logger.e(TAG, e.getMessage());
        }
        httpRequestParams.setJson(reportJson.toString());
        // The caller's callback receives the outcome; this class keeps no result.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(resourceUrl, httpRequestParams, httpCallBack);
    }

}
