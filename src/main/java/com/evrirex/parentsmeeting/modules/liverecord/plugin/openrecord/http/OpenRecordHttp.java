/*
 * Handles the two network steps of submitting a recording. uploadRecordAudio sends the local audio
 * file to cloud storage asynchronously, reporting through the given listener. reportResourceUpload
 * then posts the cloud path, duration and course and section identifiers as JSON. The report needs
 * the cloud path, so it follows a finished upload. The module config string supplies optional
 * overrides for the report URL and business type.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.http;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenRecordHttp {
    private final String TAG = "OpenRecordHttp";
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Module config JSON, read for resourceUploadURL and businessType.
     */
    private String mInitModuleJsonStr;

    public OpenRecordHttp(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpAction;
        mInitModuleJsonStr = initModuleJsonStr;
    }


    /**
     * @param audioPath      文件路径
     */
    public void uploadRecordAudio(Context context, String audioPath, XesStsUploadListener uploadListener) {
        XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(context);
        CloudUploadEntity baseUploadEntity = new CloudUploadEntity();
        baseUploadEntity.setFilePath(audioPath);
        baseUploadEntity.setType(2);
        // Debug builds upload into the test directory instead of the group-interactive one.
        baseUploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.GROUP_INTERACTIVE);
        xesCloudUploadBusiness.asyncUpload(baseUploadEntity, uploadListener);
    }

    /**
     * @param audioCloudPath    音频路径
     */
    public void reportResourceUpload(String audioCloudPath, int audioDuration, int stuId, int bizId, int planId, int classId, int stuCouId, int courseId, int batchId, int unitId, int classLogicId, String sectionId, String sectionLogicId ,int dramaId, String interactionId, HttpCallBack httpCallBack){
        // A missing or empty config URL falls back to HOST plus the fixed upload path.
        String httpUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "resourceUploadURL");
        if(TextUtils.isEmpty(httpUrl)){
            httpUrl = BusinessHttpConfig.HOST + "/v1/student/agg/resource/upload";
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // resourceList holds a single entry carrying the cloud path as url and the audio
            // duration as ts.
            JSONArray jsondata = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("resourceType", 2);
            jsonObjectData.put("url", audioCloudPath);
            jsonObjectData.put("ts",  audioDuration);
            jsondata.put(jsonObjectData);
            jsonObject.put("resourceList", jsondata);
            // businessType defaults to "24"; a non-numeric config value throws
            // NumberFormatException, which the JSONException handler below does not catch.
            jsonObject.put("businessType", Integer.valueOf(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "businessType", "24")));

            JSONObject jsonObjectBaseParam = new JSONObject();
            jsonObjectBaseParam.put("stuId", stuId);
            jsonObjectBaseParam.put("bizId", bizId);
            jsonObjectBaseParam.put("planId", planId);
            jsonObjectBaseParam.put("stuCouId", stuCouId);
            jsonObjectBaseParam.put("courseId", courseId);
            jsonObjectBaseParam.put("batchId", batchId);
            jsonObjectBaseParam.put("unitId", unitId);
            // classId and classLogicId are sent under the chapterId and chapterLogicId keys.
            jsonObjectBaseParam.put("chapterId", classId);
            jsonObjectBaseParam.put("chapterLogicId", classLogicId);
            jsonObject.put("baseParam", jsonObjectBaseParam);

            jsonObject.put("sectionId", sectionId);
            jsonObject.put("sectionLogicId", sectionLogicId);

            jsonObject.put("dramaId", dramaId);
            jsonObject.put("interactionId", interactionId);
        } catch (JSONException e) {
            // After a JSON error the partly filled object is still serialized and sent.
            Logger.e(TAG, e.getMessage());
        }
        httpRequestParams.setJson(jsonObject.toString());
        // Sent through the auto-retry JSON POST, so the callback may fire after retries.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(httpUrl, httpRequestParams, httpCallBack);
    }
}
