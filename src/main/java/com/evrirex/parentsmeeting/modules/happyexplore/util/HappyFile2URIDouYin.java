package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The form in which a local file is handed to the Douyin app for sharing: from Android 7 a content
 * URI of the app's file provider, readable by Douyin; before that the file path itself.
 */
public class HappyFile2URIDouYin {

    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    /**
     * @return the URI or path, or "" when the file does not exist or cannot be shared
     */
    public static String uriPath(String filePath, Context context) {
        if (filePath == null || filePath.length() == 0) {
            return "";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return file.getAbsolutePath();
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission(DOUYIN_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } catch (IllegalArgumentException e) {
            // the file lies outside the folders the provider shares
            return "";
        }
    }
}
