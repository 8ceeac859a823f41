package com.evrirex.lib.share.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Douyin takes shared files only as content addresses it may read.
 */
public class File2URIDouYin {

    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static final String FILE_PROVIDER_SUFFIX = ".fileProvider";

    /**
     * @param path a file of the app
     * @return the file's content address, readable by Douyin
     */
    public static String uriPath(String path, Activity activity) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        activity.grantUriPermission(DOUYIN_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
