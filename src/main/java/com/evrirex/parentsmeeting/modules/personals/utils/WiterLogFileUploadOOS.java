/*
 * Zips the writer-log folder and uploads the archive to the log cloud directory through a shared
 * XesUploadBusiness. On success it records the archive URL as a debug analytics event, shows a
 * toast and clears the zip directory. On failure it only shows a toast.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.text.TextUtils;

import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.log.writerlog.LogWriterConfig;
import com.evrirex.lib.log.writerlog.XesWriterLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传日志
 */
public class WiterLogFileUploadOOS {
    /**
     * Created on the first updateLog() call that reaches the upload, then reused by later calls.
     */
    static XesUploadBusiness xesCloudUploadBusiness = null;

    /**
     * 压缩日志文件夹并上传
     */
    public static void updateLog() {
        final String zipDir = LogWriterConfig.FILE_ALL_PATH;
        String logDir = XesWriterLog.getXesLogTextPath();
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        // A missing log path or an empty zip result ends the call silently, with no toast.
        String zipFile = XesFileUtils.ZipFolder(logDir, zipDir, "-writer-zipLog.zip");
        if (TextUtils.isEmpty(zipFile)) {
            return;
        }
        if (xesCloudUploadBusiness == null) {
            xesCloudUploadBusiness = new XesUploadBusiness(ContextManager.getContext());
        }
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(zipFile);
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.LOG);
        xesCloudUploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult cloudResult, int percent) {

            }

            @Override
            public void onSuccess(XesCloudResult cloudResult) {
                // Records the uploaded archive's http path under the eventtype xes_writer_log.
                setHuatuoParam("xes_writer_log", cloudResult.getHttpPath());
                XesToastUtils.showToast("日志上传成功");
                try {
                    // Deletes the files in the zip directory, including the uploaded archive.
                    // Deletion errors are ignored so the success toast still stands.
                    XesFileUtils.deleteFilesInDir(zipDir);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(XesCloudResult cloudResult) {
                // The archive stays in the zip directory after a failure.
                XesToastUtils.showToast("日志上传失败，请稍后重试");
            }
        });
    }

    /**
     * 上报日志文件地址
     */
    private static void setHuatuoParam(String eventType, String url) {
        // The "" + concatenation turns a null url into the text "null" instead of failing. s_t
        // records the time the event was reported.
        Map<String, String> levelMap = new HashMap<>();
        levelMap.put("eventtype", "" + eventType);
        levelMap.put("logurl", "" + url);
        levelMap.put("s_t", "" + System.currentTimeMillis());
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventType, levelMap);
    }
}
