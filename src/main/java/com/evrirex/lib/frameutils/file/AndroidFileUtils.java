/*
 * Turns paths into uris, null for null input, and opens an existing file with the app that handles
 * its MIME type; missing files, null arguments or no matching app do nothing.
 */
package com.evrirex.lib.frameutils.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris of files, and opening a file with the app that shows it.
 */
public class AndroidFileUtils {

    public static Uri fromFile(String path) {
        return path == null ? null : fromFile(new File(path));
    }

    public static Uri fromFile(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    public static void openFile(Context context, String path) {
        if (path != null) {
            openFile(context, new File(path));
        }
    }

    /**
     * Opens the file with the app registered for its type (e.g. the installer for an apk),
     * through the app's file provider.
     */
    public static void openFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7 a content uri from the provider named package + ".fileprovider" is used,
        // with read access granted to the opening app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file));
        // Needed when the context is not an activity, e.g. the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        // The extension is what follows the last dot, lower-cased: "App.APK" gives "apk"; a name
        // with no dot gives an empty extension.
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
