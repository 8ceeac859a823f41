/*
 * Registers an existing image or video file with the Android media store so the gallery can list
 * it, by filling a ContentValues row and inserting it into the video or images table. For videos
 * the MIME type is picked from the file ending; any insert exception is printed and not passed on.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class OratorRefreshGalleryUtils {

    /**
     * 将视频或图片文件保存到android系统媒体库
     *
     * @param context
     * @param isvideo 是否是视频，true 视频，false 图片
     * @param file    待保存的文件
     * @param time    拍摄时间，毫秒
     */
    public static void insertIntoMediaStore(Context context, boolean isvideo, File file, long time) {
        ContentResolver cr = context.getContentResolver();
        // 如果没得到拍摄时间，就用当前系统时间
        long dateTaken = time == 0 ? System.currentTimeMillis() : time;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        // DATE_MODIFIED and DATE_ADDED are in seconds, while DATE_TAKEN stays in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (!isvideo) {//图片
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        }
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, isvideo ? getVideoMimeType(file.getPath()) : "image/*");

        try {
            cr.insert(isvideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getVideoMimeType(String path) {
        String lowerPath = path.toLowerCase();
        // Matches the ending without a dot, so "clipmp4" also counts. Anything that is not mov
        // falls back to mp4, e.g. ".avi" gives "video/mp4".
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("mov")) {
            return "video/mov";
        }

        return "video/mp4";
    }
}
