/*
 * Finds an already-downloaded copy of a video. It takes the course directory for the plan and
 * time, adds the course-ware id, and appends the URL's path. It returns the absolute path when
 * that file exists, otherwise an empty string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin;

import android.net.Uri;

import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;
import java.util.Date;

/**
 * 本地资源路径管理（已下载的）
 *
 */
public class LocalResourcePathUtil {


    //获取播放视频的本地路径
    public static String getVideoLocalPath(String url, String planId, String courseWareId, long timestamp) {
        File videodirs;
        // A non-positive timestamp falls back to the current time divided by 1000, which shows the
        // timestamp is expected in seconds. planId must parse as an integer.
        if (timestamp > 0) {
            videodirs = new File(DownloadFiler.getCourseDir(timestamp, Integer.valueOf(planId)) + File.separator + courseWareId);
        } else {
            Date date = new Date();
            videodirs = new File(DownloadFiler.getCourseDir(date.getTime() / 1000, Integer.valueOf(planId)) + File.separator + courseWareId);
        }

        Uri resource = Uri.parse(url);
        String path = resource.getPath();
        File f = new File(videodirs, path);

        if (f.exists()) {
            String localUrl = f.getAbsolutePath();
            //本地文件存在
            return localUrl;
        }

        return "";
    }

}
