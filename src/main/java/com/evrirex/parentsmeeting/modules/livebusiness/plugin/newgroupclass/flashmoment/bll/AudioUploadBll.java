/*
 * Uploads a recorded answer file through FlashMomentApi. When the upload succeeds, it reports the
 * returned http path and the voice duration to the server through reportRecordURL. Upload
 * progress, upload errors and the report outcomes are only written to the debug log through
 * FlashMomentBll. Nothing is returned to the caller and nothing is retried. Both collaborators are
 * fixed at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.ReportUrlParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.http.FlashMomentApi;

import java.io.File;

/**
 * 文件上传Bll
 */
public class AudioUploadBll {

    private final FlashMomentBll flashMomentBll;
    private final FlashMomentApi flashMomentApi;

    public AudioUploadBll(FlashMomentBll questionPagerBll, FlashMomentApi flashMomentApi) {
        this.flashMomentBll = questionPagerBll;
        this.flashMomentApi = flashMomentApi;
    }

    /**
     * 上传答题录音
     *
     * @param file      录音文件
     * @param voiceTime 语音时长
     */
    public void uploadAudio(File file, final int voiceTime) {

        // Only onSuccess leads to the report step; an upload error ends the flow after logging.
        flashMomentApi.upload(file, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
                flashMomentBll.logToDebug(getClass(), " uploadAudio onSuccess  percent = " + percent);
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                flashMomentBll.logToDebug(getClass(), " uploadAudio onSuccess  ");
                reportRecordURL(result.getHttpPath(), voiceTime);
            }

            @Override
            public void onError(XesCloudResult result) {
                flashMomentBll.logToDebug(getClass(), " uploadAudio onError  result = " + result.getErrorMsg());
            }
        });
    }

    /**
     * 服务端语音答题接口
     *
     * @param result    录音地址
     * @param voiceTime 语音时长 秒
     */
    private void reportRecordURL(String result, int voiceTime) {
        // Base request fields come from flashMomentBll first. Then the pk id, the fixed speak type
        // 22, the course id, the uploaded URL and the duration in seconds (as ts) are set.
        ReportUrlParams urlParams = new ReportUrlParams();
        flashMomentBll.initBaseRequestParams(urlParams);
        urlParams.setPkId(flashMomentBll.getPkId());
        urlParams.setSpeakType(22);
        urlParams.setCourseId(flashMomentBll.getCourseId());
        urlParams.setUrl(result);
        urlParams.setTs(voiceTime);
        flashMomentBll.logToDebug(getClass(), " reportRecordURL request  json = " + JsonUtil.toJson(urlParams));
        flashMomentApi.reportRecordURL(urlParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                flashMomentBll.logToDebug(getClass(), " reportRecordURL onPmSuccess = " + responseEntity.toString());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The super implementation runs before logging, so the base failure handling is
                // kept.
                super.onPmFailure(error, msg);
                flashMomentBll.logToDebug(getClass(), " reportRecordURL onFailure  msg = " + msg + "  error = " + error.toString());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base error handling runs first here as well, and then the response is
                // logged.
                super.onPmError(responseEntity);
                flashMomentBll.logToDebug(getClass(), " reportRecordURL onPmError  msg = " + responseEntity.toString());
            }
        });

    }
}
