/*
 * Keeps local copies of downloaded images in a team_head folder under the app cache, each named
 * from its URL. downloadPicture fetches through ImageLoader's download-only path, copies the
 * fetched file into that folder, and reports the copy's absolute path or a failure to a
 * DownloadListener. getLocalFile later finds the same file by rebuilding the name, and
 * clearPicture empties the folder. All three find the folder through getAbleCacheDir and the name
 * through getFileName, so they agree only while external storage stays in the same mounted state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用于缓存图片工具
 **/
public class PicturePreDownloadUtil {

    // 目录名称
    private final static String HEAD_PATH = "team_head";

    /**
     * 下载方法
     * @param context
     * @param url
     * @param listener
     */
    public static void downloadPicture(final Context context, final String url,
                                       final DownloadListener listener) {
        ImageLoader.with(context)
                .load(url)
                .errorConfig(ImageLoader.with(context)
                        .load(url))
                .downloadOnly(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false from either callback lets Glide also notify the
                        // request's target, since RequestListener needs true to stop that.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // mkdir creates only this last folder, under a cache directory that must
                        // already exist.
                        File teamFile = new File(getAbleCacheDir(context), HEAD_PATH);
                        if (!teamFile.exists()) {
                            teamFile.mkdir();
                        }
                        File file = new File(teamFile, getFileName(url));
                        // An existing copy is reused without copying again. On success both branches
                        // report the same local path.
                        if (!file.exists()) {
                            try {
                                // A failed createNewFile is only logged, because the copy below
                                // opens the file for writing anyway.
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // PS: resource其实就是本地的文件,拷贝一份
                            copy(resource, file);
                            // copy swallows its own errors, so a size mismatch is the only failure
                            // signal. For example, 0 bytes written for a 5000-byte download
                            // deletes the file and reports failure instead of a path.
                            if (file.length() != resource.length()) {
                                file.delete();
                                if (listener != null) {
                                    listener.onLoadFailed();
                                }
                            } else if (listener != null) {
                                listener.onLoadSuccess(file.getAbsolutePath());
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadSuccess(file.getAbsolutePath());
                            }
                        }
                        return false;
                    }
                });
    }

    public interface DownloadListener{
        void onLoadSuccess(String localPath);

        void onLoadFailed();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Errors are printed, not thrown, and each
     * stream is closed separately so a failing close of one still lets the other close.
     */
    public static void copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File getAbleCacheDir(Context context) {
        // Uses the external cache directory when external storage reports mounted, otherwise the
        // internal cache directory.
        return isExternalStorageWritable() ? context.getExternalCacheDir() : context.getCacheDir();
    }

    private static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState());
    }


    private static String getFileName(String path) {
        // The whole URL is hashed, query string included, so two URLs that differ only in a
        // parameter get different files.
        return MD5Utils.getMD5(path) + getImageFormat(path);
    }

    private static String getImageFormat(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // Matching is by substring anywhere in the URL, and the first match in this order
            // wins, so "a.webp?x=.jpg" gives .jpg. .jpeg is still reached because it does not
            // contain .jpg. A non-empty URL with none of these gives .png, and null or empty gives
            // an empty suffix.
            if (imgUrl.contains(".jpg")) {
                return ".jpg";
            } else if (imgUrl.contains(".bmp")) {
                return ".bmp";
            } else if (imgUrl.contains(".gif")) {
                return ".gif";
            } else if (imgUrl.contains(".webp")) {
                return ".webp";
            } else if (imgUrl.contains(".jpeg")) {
                return ".jpeg";
            }
            return ".png";
        }
        return "";
    }

    /**
     * 清除缓存的图片文件
     */
    public static void clearPicture(Context context) {
        File file = new File(getAbleCacheDir(context), HEAD_PATH);
        if (file.exists()){
            deleteDir(file);
        }
    }

    /**
     * 删除目录
     * @param dir
     */
    public static void deleteDir(File dir) {
        // Deletes regular files at every depth but leaves every directory in place, dir included.
        // A null listing, as for a missing dir, does nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDir(file);
                }
            }
        }
    }

    public static File getLocalFile(Context context, String url) {
        // Returns null when the folder or the file is missing; the file's size is not checked
        // here.
        File file = new File(getAbleCacheDir(context), HEAD_PATH);
        if (file.exists()) {
           File urlFile = new File(file, getFileName(url));
           if (urlFile.exists()) {
               return urlFile;
           }
        }
        return null;
    }

}
