package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.util.CourseResourceUtil;

import java.io.File;

/**
 * Looks up courseware resources fetched ahead of class in the common courseware directory.
 */
public class CoursePreDownloadUtils {

    /**
     * The local file for a resource path (a url without its query), or null when it was not
     * fetched ahead.
     */
    public static String getResourceForPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            String relative = Uri.parse(path).getPath();
            if (TextUtils.isEmpty(relative)) {
                return null;
            }
            File file = new File(CourseResourceUtil.getSignalCourseWareCommonDir(), relative);
            return file.exists() ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
