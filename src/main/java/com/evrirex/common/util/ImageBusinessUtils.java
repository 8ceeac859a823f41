package com.evrirex.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import java.io.OutputStream;

/**
 * Images kept in the cloud storage: addresses of resized images and video frames (the storage
 * resizes on request), and saving an image to the album.
 */
public class ImageBusinessUtils {

    /**
     * The image resized to fit width x height; local files and sizes of 0 stay as they are.
     */
    public static String getCloudUrl(String url, int width, int height) {
        if (!isRemote(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_lfit,w_" + width + ",h_" + height;
    }

    /**
     * The first frame of a video as an image of width x height; local files stay as they are.
     */
    public static String getCloudVideoUrl(String url, int width, int height) {
        if (!isRemote(url)) {
            return url;
        }
        String size = width > 0 && height > 0 ? ",w_" + width + ",h_" + height : "";
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=video/snapshot,t_0,f_jpg,m_fast" + size;
    }

    private static boolean isRemote(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * Loads the image and puts it in the album's Pictures folder; a toast tells how it went.
     */
    public static void saveBmpToAlbum(final Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    Bitmap bitmap = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit().get();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream out = activity.getContentResolver().openOutputStream(uri);
                        if (out != null) {
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean result = saved;
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        XesToastUtils.showToast(result ? "已保存到相册" : "保存失败");
                    }
                });
            }
        });
    }
}
