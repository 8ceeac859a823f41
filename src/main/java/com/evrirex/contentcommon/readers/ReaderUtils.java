/*
 * Static entry points that the browser page uses for the reading feature. openReaderDialog checks
 * login, permission 202 and the network before it builds and shows a ReadersRecorder. uploadFile
 * sends a file to cloud storage and passes the resulting path or error back to a BrowserActivity.
 */
package com.evrirex.contentcommon.readers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.utils.CommentUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;

import java.io.File;

public class ReaderUtils {

    /**
     * Each precondition returns silently except the network check, which shows a toast. The
     * context is cast to Activity, so it must be one. A direction of 1 selects fullscreen, and the
     * dismiss listener ignores the result.
     */
    public static void openReaderDialog(Context context, String reader_name, String reader_id, int langType, int direction, int radius, String content) {
        if (!CommentUtil.isLogin()){
            return;
        }
        if (!XesPermission.checkPermission(context, new int[]{202})) {
            return;
        }
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            XesToastUtils.showToastCenterWithDuration("网络异常，请重试", R.drawable.browser_shape_mid_toast_bg, Toast.LENGTH_SHORT);
            return;
        }
        new ReadersRecorder.Builder((Activity) context)
                .setContent(content)
                .setTitle(reader_name)               // 标题
                .setCreator(reader_id)
                .setCornerRadius(radius)
                .setFullscreen(direction == 1)
                .setPersistence(false)           // 是否保存到本地
                .setH5Open(true)               // 是否是H5打开的
                .setEnglish(langType == 2)      // 是否是英语 1 中文 2英语
                .setOnDismissListener(new ReadersRecorder.OnDismissListener() {
                    @Override
                    public void onDismiss(ResultEntity result) {
                    }
                })
                .create().show();
    }

    /**
     * 上传云盘
     */
    public static void uploadFile(Context context, String filePath) {
        // The upload uses type 2 in the readers directory. Success reaches the page only with a
        // non-empty HTTP path and a BrowserActivity context. Progress is ignored, and an error
        // with a null result is dropped.
        File file = new File(filePath);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(file.getAbsolutePath());
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.READERS);
        XesCloudUploadBusiness uploadBusiness = new XesCloudUploadBusiness(context);
        uploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onSuccess(XesCloudResult result) {
                if (result != null && !TextUtils.isEmpty(result.getHttpPath())) {
                    if (context instanceof BrowserActivity) {
                        ((BrowserActivity) context).getReaderHttpPath(result.getHttpPath());
                    }
                }
            }

            @Override
            public void onProgress(XesCloudResult result, int progress) {

            }

            @Override
            public void onError(XesCloudResult result) {
                if (result != null) {
                    if (context instanceof BrowserActivity) {
                        ((BrowserActivity) context).getReaderError(result.getErrorCode(), result.getErrorMsg());
                    }
                }
            }
        });
    }
}
