/*
 * Uploads a list of files one after another, starting the next only from the previous file's
 * success callback, and folds them into one XesCloudResult. Each success adds the entity to
 * httpPathList and overwrites httpPath and fileId, so after the last file these describe that
 * file. The first failure ends the run and is reported with the failing file's id and error. Cloud
 * object names come from buildCloudFilePath, and each single upload goes through uploadOne, which
 * subclasses replace.
 */
package com.evrirex.component.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.upload.XesUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 文件上传：按顺序一个个上传，全部成功后回调一次成功（结果里是所有文件及其访问地址），
 * 任一文件失败即回调失败。这里走自有上传服务。
 */
public class XesUploadBusiness {

    protected final Context mContext;
    protected final XesUpload mXesUpload;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public XesUploadBusiness(Context context) {
        this.mContext = context;
        this.mXesUpload = new XesUpload(context);
    }

    public void asyncUpload(CloudUploadEntity entity, XesStsUploadListener listener) {
        asyncUpload(Collections.singletonList(entity), listener);
    }

    public void asyncUpload(List<CloudUploadEntity> entities, final XesStsUploadListener listener) {
        final XesCloudResult total = new XesCloudResult();
        // Null or empty input ends here. The listener gets one error, posted to the main thread,
        // with code "-1" and CLOUD_TYPE_FILE, and nothing is uploaded.
        if (entities == null || entities.isEmpty()) {
            total.setCloudType(XesCloudResult.CLOUD_TYPE_FILE);
            total.setErrorCode("-1");
            total.setErrorMsg("没有要上传的文件");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(total);
                }
            });
            return;
        }
        // The list is copied so that later changes to the caller's list cannot shift the indices
        // during the run.
        uploadNext(new ArrayList<>(entities), 0, total, listener);
    }

    private void uploadNext(final List<CloudUploadEntity> entities, final int index, final XesCloudResult total,
                            final XesStsUploadListener listener) {
        final CloudUploadEntity entity = entities.get(index);
        final int count = entities.size();
        XesCloudResult one = new XesCloudResult();
        one.setFileId(entity.getFileId());
        one.setFileType(entity.getType());
        one.setUploadFilePath(entity.getFilePath());
        one.setCloudFilePath(buildCloudFilePath(entity));
        uploadOne(one, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int progress) {
                // Progress is spread evenly over the files. With 4 files, index 2 at 50 gives (200
                // + 50) / 4 = 62.
                listener.onProgress(total, (index * 100 + progress) / count);
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                entity.setHttpFilePath(result.getHttpPath());
                total.getHttpPathList().add(entity);
                total.setHttpPath(result.getHttpPath());
                total.setFileId(entity.getFileId());
                total.setCloudType(result.getCloudType());
                if (index + 1 < count) {
                    uploadNext(entities, index + 1, total, listener);
                } else {
                    listener.onSuccess(total);
                }
            }

            @Override
            public void onError(XesCloudResult result) {
                // The files already uploaded stay in httpPathList, and the remaining files are
                // never started.
                total.setFileId(entity.getFileId());
                total.setCloudType(result.getCloudType());
                total.setErrorCode(result.getErrorCode());
                total.setErrorMsg(result.getErrorMsg());
                listener.onError(total);
            }
        });
    }

    /**
     * 上传一个文件，回调在主线程
     */
    protected void uploadOne(XesCloudResult result, XesStsUploadListener listener) {
        mXesUpload.asyncUpload(result, listener);
    }

    /**
     * 云端路径：指定了 realCloudPath 时为 realCloudPath/文件名；
     * 否则为 app/目录/年/月/日/用户id_毫秒_文件名，文件名可由 coludFileName 指定
     */
    protected static String buildCloudFilePath(CloudUploadEntity entity) {
        String fileName = entity.getColudFileName();
        String localPath = entity.getFilePath();
        String localName = TextUtils.isEmpty(localPath) ? "" : new File(localPath).getName().toLowerCase(Locale.US);
        // With realCloudPath "/photos/" and no coludFileName, a local "Pic.PNG" becomes
        // "photos/pic.png". The local name is lowercased; a given name is used as it is.
        if (!TextUtils.isEmpty(entity.getRealCloudPath())) {
            String dir = trimSlash(entity.getRealCloudPath());
            return dir + "/" + (TextUtils.isEmpty(fileName) ? localName : fileName);
        }
        CloudDir cloudDir = entity.getCloudPath() != null ? entity.getCloudPath() : CloudDir.CLOUD_TEST;
        Calendar calendar = Calendar.getInstance();
        StringBuilder builder = new StringBuilder("app/").append(cloudDir.getName()).append('/');
        builder.append(calendar.get(Calendar.YEAR)).append('/');
        // Calendar months start at 0, hence the +1. Month index 2 gives "03", and day 7 gives
        // "07".
        builder.append(String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1)).append('/');
        builder.append(String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH))).append('/');
        // A given name is the whole last segment, with no user id or time, so the same name on the
        // same day maps to the same object.
        if (!TextUtils.isEmpty(fileName)) {
            return builder.append(fileName).toString();
        }
        // A user "123" uploading "/sdcard/A.JPG" under LOG gives
        // "app/log/YYYY/MM/DD/123_<millis>_a.jpg". An empty id becomes "0".
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        builder.append(TextUtils.isEmpty(userId) ? "0" : userId).append('_');
        builder.append(calendar.getTimeInMillis()).append('_').append(localName);
        return builder.toString();
    }

    /**
     * Strips every leading and trailing slash, so "//a/b/" becomes "a/b" and the join never
     * doubles a slash.
     */
    private static String trimSlash(String path) {
        String dir = path;
        while (dir.startsWith("/")) {
            dir = dir.substring(1);
        }
        while (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return dir;
    }
}
