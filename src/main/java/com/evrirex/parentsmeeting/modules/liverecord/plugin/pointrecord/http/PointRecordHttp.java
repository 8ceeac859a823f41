/*
 * Uploads a recorded local file to cloud storage and reports an uploaded resource to a backend
 * endpoint. uploadRecordAudio passes the file to the cloud upload component, which runs
 * asynchronously and reports to the caller's listener. reportResourceUpload builds one JSON body
 * from a single resource entry plus course, chapter and section identifiers, then posts it with
 * automatic retry. Both the report URL and businessType come from the init module JSON string, and
 * each falls back to a built-in default when the config does not supply it.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.http;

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

public class PointRecordHttp {
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Module config JSON. It is read only for "resourceUploadURL" and "businessType" when a report
     * is built.
     */
    private String mInitModuleJsonStr;
    /**
     * Log tag, used only when building the report JSON throws.
     */
    private final String TAG = "OpenRecordHttp";

    public PointRecordHttp(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        mLiveHttpManager = liveHttpManager;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    public void uploadRecordAudio(Context context, String videoPath, XesStsUploadListener uploadListener) {
        XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(context);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(videoPath);
        uploadEntity.setType(2);
        // Debug builds upload into the test cloud directory; all other builds upload into the
        // group interactive directory.
        uploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.GROUP_INTERACTIVE);
        // Returns at once, and the listener receives the upload outcome later.
        xesCloudUploadBusiness.asyncUpload(uploadEntity, uploadListener);
    }

    public void reportResourceUpload(String filePath,
                                     int videoTime,
                                     int stuId,
                                     int bizId,
                                     int planId,
                                     int chapterId,
                                     int stuCouId,
                                     int courseId,
                                     int batchId,
                                     int unitId,
                                     int chapterLogicId,
                                     String sectionId,
                                     String sectionLogicId,
                                     int dramaId,
                                     String interactionId,
                                     HttpCallBack httpCallBack) {
        // A missing or empty config URL falls back to the business host plus the fixed upload
        // path.
        String resourceUploadURL = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "resourceUploadURL");
        if (TextUtils.isEmpty(resourceUploadURL)) {
            resourceUploadURL = BusinessHttpConfig.HOST + "/v1/student/agg/resource/upload";
        }
        HttpRequestParams myHttpParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // The list always holds exactly one item: resourceType 2, the given filePath as url,
            // and videoTime as ts.
            JSONArray resourceList = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("resourceType", 2);
            item.put("url", filePath);
            item.put("ts", videoTime);
            resourceList.put(item);
            jsonObject.put("resourceList", resourceList);
            // The value is read as a string, defaulting to "25", and parsed with Integer.valueOf.
            // A non-numeric value throws NumberFormatException, which this catch block does not
            // handle.
            jsonObject.put("businessType", Integer.valueOf(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "businessType", "25")));
            JSONObject baseParam = new JSONObject();
            baseParam.put("stuId", stuId);
            baseParam.put("bizId", bizId);
            baseParam.put("planId", planId);
            baseParam.put("stuCouId", stuCouId);
            baseParam.put("courseId", courseId);
            baseParam.put("batchId", batchId);
            baseParam.put("unitId", unitId);
            baseParam.put("chapterId", chapterId);
            baseParam.put("chapterLogicId", chapterLogicId);
            jsonObject.put("baseParam", baseParam);
            jsonObject.put("sectionId", sectionId);
            jsonObject.put("sectionLogicId", sectionLogicId);
            jsonObject.put("dramaId", dramaId);
            jsonObject.put("interactionId", interactionId);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        myHttpParams.setJson(jsonObject.toString());
        // The body goes out as a JSON POST with auto-retry, and the caller's callback receives the
        // response.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(resourceUploadURL, myHttpParams, httpCallBack);
    }
}
