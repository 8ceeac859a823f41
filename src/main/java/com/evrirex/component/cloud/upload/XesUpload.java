/*
 * Uploads a local file to the app's own form-upload endpoint and reports the outcome through an
 * XesStsUploadListener, filling the shared XesCloudResult with a cloud type, an error code and
 * message, or the returned access URL. asyncUpload first checks the local file and, if it is
 * missing, posts an error without making any request. Otherwise it passes a multipart request to
 * the inherited upload method. Its callbacks turn server success, business errors and transport
 * failures into listener calls, and its progress callback is rescaled to a percentage and posted
 * to the main looper.
 */
package com.evrirex.component.cloud.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传到自有的文件上传服务（表单上传），没有阿里云凭证时使用。
 */
public class XesUpload extends BaseHttpBusiness {

    /**
     * 文件上传接口：file 为文件，path 为云端路径；返回 {url}
     */
    public static final String URL_UPLOAD_FILE = AppConfig.HTTP_HOST_API + "/cloud/upload";

    /**
     * Bound to the main looper, it delivers the missing-file error and every progress update on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public XesUpload(Context context) {
        super(context);
    }

    /**
     * 把 result 的 uploadFilePath 上传为 cloudFilePath，成功后 result 的 httpPath 为访问地址。回调在主线程。
     */
    public void asyncUpload(final XesCloudResult result, final XesStsUploadListener listener) {
        // The result is tagged with the XES type before any check, and the missing-file branch
        // overwrites that with CLOUD_TYPE_FILE.
        result.setCloudType(XesCloudResult.CLOUD_TYPE_XES);
        String localPath = result.getUploadFilePath();
        File file = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            result.setCloudType(XesCloudResult.CLOUD_TYPE_FILE);
            result.setErrorCode("-1");
            result.setErrorMsg("文件不存在");
            // The immediate error is posted rather than called directly, so the listener always
            // runs after asyncUpload has returned.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(result);
                }
            });
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("path", result.getCloudFilePath());
        params.addFileParam("file", file);
        upload(URL_UPLOAD_FILE, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Object json = responseEntity.getJsonObject();
                // The URL is read only when the parsed body is a JSONObject. Any other shape, or a
                // missing or empty "url", is treated as a failure with code "-1".
                String url = json instanceof JSONObject ? ((JSONObject) json).optString("url") : "";
                if (TextUtils.isEmpty(url)) {
                    result.setErrorCode("-1");
                    result.setErrorMsg("上传失败");
                    listener.onError(result);
                    return;
                }
                result.setHttpPath(url);
                listener.onSuccess(result);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Business errors use the server's business code as the error code, while
                // transport failures in onPmFailure always use "-1" with the message from the HTTP
                // layer.
                result.setErrorCode(String.valueOf(responseEntity.getBusinessCode()));
                result.setErrorMsg(responseEntity.getErrorMsg());
                listener.onError(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                result.setErrorCode("-1");
                result.setErrorMsg(msg);
                listener.onError(result);
            }
        }, new ProgressCallBack() {
            @Override
            public void onProgressing(int progress, int max, boolean isDone) {
                // Long multiplication avoids int overflow on large files. For example, progress
                // 3000000 of max 12000000 gives 25, and a max of 0 reports 0.
                final int percent = max > 0 ? (int) (progress * 100L / max) : 0;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(result, percent);
                    }
                });
            }

            // Both download callbacks belong to the shared ProgressCallBack interface and have
            // nothing to do during an upload.
            @Override
            public void onDownloadSuccess() {
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
            }
        });
    }
}
