/*
 * Sends the speech-interaction HTTP requests and uploads recorded audio. Each of the three POST
 * methods looks up its URL by key in the init-module JSON config, falls back to a fixed default
 * when the lookup is null or empty, and posts the caller's params as JSON through the shared
 * LiveHttpAction, with the result delivered only to the given callback. The upload method passes a
 * non-empty file to the cloud upload component asynchronously and reports only through its
 * listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.http;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

public class GroupSpeechHttpManager {

    private LiveHttpAction mLiveHttpAction;
    /**
     * The config string is re-read on every request, so URLs are looked up per call rather than
     * cached; both fields are fixed by the constructor.
     */
    private String mInitModuleJsonStr;

    public GroupSpeechHttpManager(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        mLiveHttpAction = liveHttpAction;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    public void reportSpeak(Object postMapParams, HttpCallBack callback) {
        String speakUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        // For example, a config without a "speakUrl" entry, or one with an empty value, makes the
        // request go to the default address below.
        if (TextUtils.isEmpty(speakUrl)) {
            speakUrl = "https://studentlive.example/v1/student/linkMic/speak";
        }
        mLiveHttpAction.sendJsonPost(speakUrl, postMapParams, callback);
    }

    public void reportRecordUrl(Object postMapParams, HttpCallBack callback) {
        String reportRecordURL = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "reportRecordURL");
        if (TextUtils.isEmpty(reportRecordURL)) {
            reportRecordURL = "https://studentlive.example/v1/student/linkMic/reportRecordURL";
        }
        mLiveHttpAction.sendJsonPost(reportRecordURL, postMapParams, callback);
    }

    public void getRecordStatus(Object postMapParams, HttpCallBack callback) {
        String getRecordStatus = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getRecordStatus");
        if (TextUtils.isEmpty(getRecordStatus)) {
            getRecordStatus = "https://studentlive.example/v1/student/linkMic/getRecordStatus";
        }
        mLiveHttpAction.sendJsonPost(getRecordStatus, postMapParams, callback);
    }

    /**
     * 上传文件
     */
    public void uploadWonderMoment(File audioFile, final XesStsUploadListener xesCloudUploadListener) {
        // A null or zero-length file returns without calling the listener, so a caller waiting on
        // the listener gets no callback at all in these cases.
        if (audioFile == null) {
            return;
        }
        if (audioFile.length() == 0) {
            return;
        }
        XesCloudUploadBusiness xesCloundUploadBusiness = new XesCloudUploadBusiness(ContextManager.getContext());
        CloudUploadEntity cloudUploadEntity = new CloudUploadEntity();
        // 设置上传文件路径
        cloudUploadEntity.setFilePath(audioFile.getPath());
        // 设置上传业务类型
        cloudUploadEntity.setType(2);
        // 设置存储桶路径
        cloudUploadEntity.setCloudPath(CloudDir.GROUP_INTERACTIVE);

        // Returns immediately; success or failure arrives later through the listener.
        xesCloundUploadBusiness.asyncUpload(cloudUploadEntity, xesCloudUploadListener);
    }
}
