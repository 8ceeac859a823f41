/*
 * Captures the screen of the hosting Activity through MediaProjectionFragment, saves the capture
 * to the media store, writes a JPEG copy into a cache folder and uploads that copy with
 * FutureUploadHttpManager. The upload outcome is reported through FutureCourseWareSnoLog. Both
 * outcomes use option code "4" and differ only in their payload: the remote path on success, or an
 * error text on failure. The shoting flag spans the time from the capture request to its callback,
 * so overlapping requests get a toast instead of a second capture.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaListerner;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaProjectionFragment;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaStoreUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FeedbackScreenShotSimple {
    private Context mContext;
    /**
     * Built in the constructor from the room provider's HTTP manager, so the provider must be
     * non-null when this object is created.
     */
    private FutureUploadHttpManager futureUploadHttpManager;
    private ILiveRoomProvider mLiveRoomProvider;
    private String interactionId;

    public FeedbackScreenShotSimple(Context mContext, ILiveRoomProvider mLiveRoomProvider, String interactionId) {
        this.mContext = mContext;
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.interactionId = interactionId;
        this.futureUploadHttpManager = new FutureUploadHttpManager(mLiveRoomProvider.getHttpManager());
    }

    /**
     * Set just before the capture request and cleared in both callbacks, so a call made while a
     * capture is pending only shows the "in progress" toast.
     */
    private boolean shoting = false;

    public void getScreenShortBitmap() {
        // A null context ends the call with a failure toast; otherwise the cast below requires the
        // context to be an Activity, or it throws ClassCastException.
        if (mContext == null) {
            BigLiveToast.showToast("截屏失败", true);
        } else {
            if (shoting) {
                BigLiveToast.showToast("正在截屏中", true);
            } else {
                shoting = true;

                MediaProjectionFragment.screen((Activity) mContext, new MediaListerner() {
                    @Override
                    public void onGetBitmap(Bitmap bitmap) {
                        // The name is "evrirex", then the current time in milliseconds, then
                        // ".jpg", so captures taken in different milliseconds get distinct media
                        // store entries.
                        String fileName = "evrirex" + System.currentTimeMillis() + ".jpg";
                        // Cleared before the slower save and upload work, so the next capture can
                        // start while this bitmap is still being written.
                        shoting = false;
                        if (MediaStoreUtil.saveBitmap(mContext, bitmap, fileName)) {
                            BigLiveToast.showToast("截图反馈成功", true);
                        } else {
                            BigLiveToast.showToast("截图反馈失败", true);
                        }
                        // With true this writes JPEG at quality 80, and saveBitmap recycles the
                        // bitmap once the write succeeds, so it runs after the media store save.
                        File file = compressImgToSave(bitmap, true);//上传的图片
                        // Gets null when the cache write failed and then returns without
                        // uploading.
                        UploadScreen(file);//上传
                        bitmap.recycle();
                    }

                    @Override
                    public void onFail() {
                        BigLiveToast.showToast("截屏失败", true);
                        shoting = false;
                    }
                });

            }
        }
    }

    /**
     * Uploads the file at its absolute path; a null file is ignored, so callers can pass the
     * result of compressImgToSave directly.
     */
    public void UploadScreen(File file) {
        if (file == null) {
            return;
        }
        String path = file.getAbsolutePath();
        futureUploadHttpManager.uploadPhotoImage(mContext, path, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult xesCloudResult, int i) {
            }
            @Override
            public void onSuccess(XesCloudResult xesCloudResult) {
                Log.e("上传成功",xesCloudResult.getHttpPath());
                // The same interaction id and option code are logged on both outcomes; only the
                // last argument tells success (the HTTP path) from failure.
                FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(),interactionId,"4",xesCloudResult.getHttpPath());
            }
            @Override
            public void onError(XesCloudResult xesCloudResult) {
                FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(),interactionId,"4","上传失败"+xesCloudResult.getErrorMsg());
            }
        });
    }

    /**
     * Writes into a photoWall folder under the cache directory that getAbleCacheDir picks, using a
     * millisecond-based name, and passes fullPath on as the compress flag: true gives JPEG at 80,
     * false gives PNG. mkdir creates only that one folder level.
     */
    public File compressImgToSave(Bitmap photo, boolean fullPath) {
        String imgId = System.currentTimeMillis() + ".png";
        File dir = new File(getAbleCacheDir(mContext), "photoWall");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String path = new File(dir, imgId).getAbsolutePath();
        return saveBitmap(photo, path, fullPath);
    }

    /**
     * Returns the written file, or null if opening, compressing or closing the stream throws; in
     * that case the stream is closed on a best-effort basis.
     */
    public File saveBitmap(Bitmap bitmap, String path, boolean compress) {
        File fileImage = new File(path);
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(fileImage));
            if (compress) {
                // Compress Bitmap
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } else {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
            fos.close();
            // The bitmap is recycled only after a complete write, so the caller must not draw it
            // after a non-null return, while a null return leaves it usable.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        return fileImage;
    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        // Writable means the state is exactly MEDIA_MOUNTED; a read-only mount or removed media
        // gives false.
        String state = XesEnvironmentUtils.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * @param context
     * @return a cache dir which can be accessed
     */
    public static File getAbleCacheDir(Context context) {
        // Prefers the app's external cache when external storage is mounted and falls back to the
        // internal cache directory otherwise.
        if (isExternalStorageWritable()) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }
}
