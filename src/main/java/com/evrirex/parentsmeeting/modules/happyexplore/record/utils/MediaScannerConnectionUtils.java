/*
 * Asks the media scanner to index files so they appear in the media store. The File and List
 * overloads just forward each path to the single-path version, one scan request per path.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

/**
 * 通知媒体库扫描文件的工具类
 *
 */
public class MediaScannerConnectionUtils {
    public static void refresh(Context context, String path) {
        // Null MIME types let the scanner infer the type from the file extension, and with no
        // callback, completion is not reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{path},
                null,
                null);
    }

    public static void refresh(Context context, File... files) {
        for (File file : files) {
            refresh(context, file.getAbsolutePath());
        }
    }

    public static void refresh(Context context, List<String> files) {
        for (String file : files) {
            refresh(context, file);
        }
    }
}
