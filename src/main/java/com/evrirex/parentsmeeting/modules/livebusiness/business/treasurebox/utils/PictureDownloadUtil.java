/*
 * Downloads an image through ImageLoader and copies the downloaded file into a "cards" folder in
 * the app's cache directory. The cache directory is external when storage is mounted and internal
 * otherwise. Each file is named from the MD5 of its URL plus a guessed extension, so the same URL
 * always maps to the same file. The outcome reaches the caller only through DownloadListener, and
 * only when a listener is given. clearPicture resolves the same folder to remove downloaded cards.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.business.treasurebox.utils;

import android.content.Context;
import android.os.Environment;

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

/**
 * 下载图片
 */

public class PictureDownloadUtil {
    /**
     * Subfolder name used by both downloadPicture and clearPicture, so the two always refer to the
     * same location.
     */
    private static final String CARD_PATH = "cards";

    public interface DownloadListener {
        void onLoadSuccess(String path);

        void onLoadFailed();
    }

    public static void downloadPicture(final Context context, final String url, final DownloadListener listener) {
        // A second request for the same URL is passed as the error configuration, and downloadOnly
        // hands back the cached file instead of decoding a bitmap.
        ImageLoader.with(context).load(url).errorConfig(ImageLoader.with(context).load(url))
                .downloadOnly(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false lets Glide carry on with its normal failure handling
                        // after the listener is told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // The storage choice is made again when the image arrives, so a change in
                        // mount state can move it to the internal cache folder.
                        File mediaDir = new File(getAbleCacheDir(context), CARD_PATH);
                        if (!mediaDir.exists()) {
                            mediaDir.mkdir();
                        }
                        // A repeat download of the same URL reuses this path, and copy then
                        // overwrites the earlier file.
                        File cardFile = new File(mediaDir, getFileName(url));
                        if (!cardFile.exists()) {
                            try {
                                cardFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // copy removes the target file when the copy fails, so a missing file
                        // means the bytes were not written.
                        copy(resource, cardFile);
                        if (!cardFile.exists()) {
                            if (listener != null) {
                                listener.onLoadFailed();
                            }
                            return false;
                        }
                        if (listener != null) {
                            listener.onLoadSuccess(cardFile.getAbsolutePath());
                        }
                        return false;
                    }
                });
    }


    //文件拷贝
    public static void copy(File fromFile, File toFile) {
        // Streams are declared outside the try so the finally block can close whichever of them
        // was opened.
        FileInputStream ins = null;
        FileOutputStream out = null;
        try {
            ins = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] b = new byte[1024];
            int i = 0;
            // Copies in 1024-byte chunks; for a 2500-byte file the writes are 1024, 1024 and 452
            // bytes, and the -1 returned at end of stream stops the loop.
            while ((i = ins.read(b)) > 0) {
                out.write(b, 0, i);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partial output so callers can treat a missing target file as a failed
            // copy.
            toFile.delete();
        } finally {
            // Each close sits in its own try, so a failure closing the input still lets the output
            // be closed.
            if (ins != null) {
                try {
                    ins.close();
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
        File file;
        if (isExternalStorageWritable()) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        return file;
    }

    /**
     * external storage adcard是否可用
     */
    private static boolean isExternalStorageWritable() {
        String state = XesEnvironmentUtils.getExternalStorageState();
        // Comparing on the constant keeps a null state from throwing; null simply counts as not
        // mounted.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 获取文件名称
     */
    private static String getFileName(String url) {
        // Because the name comes from a hash of the whole URL, URLs that differ only in query
        // parameters get separate files.
        return MD5Utils.getMD5(url) + getImageFormat(url);
    }

    /**
     * 获取图片格式
     */
    private static String getImageFormat(String url) {
        String extension = "";
        // This is a substring check, so "cover.jpg?w=1" gives ".jpg", while ".jpeg" or ".gif" URLs
        // fall back to ".png".
        if (url.contains(".jpg")) {
            extension = ".jpg";
        } else {
            extension = ".png";
        }
        return extension;
    }

    //清除文件夹下所有内容
    public static void clearPicture(Context context) {
        // The folder is resolved the same way as during download, so it points elsewhere if the
        // storage state has changed since then.
        File mediaDir = new File(getAbleCacheDir(context), CARD_PATH);
        if (mediaDir.exists()){
            deleteDir(mediaDir);
        }
    }

    //循环删除文件夹中内容
    public static void deleteDir(File dir) {
        // A null result, returned when the path is not a readable directory, skips the loop and
        // leaves the method with nothing to do.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File childFile : files) {
                // Files are deleted and subdirectories are emptied recursively, but no directory
                // is removed, the top one included.
                if (childFile.isFile()) {
                    childFile.delete();
                }
                if (childFile.isDirectory()) {
                    deleteDir(childFile);
                }
            }
        }

    }
}
