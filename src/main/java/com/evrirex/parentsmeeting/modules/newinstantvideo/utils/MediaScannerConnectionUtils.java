/*
 * Asks the media scanner to index files so the media store picks them up, accepting one path,
 * several File objects or a list of paths; every overload funnels into the single-path call, which
 * uses the application context and no completion callback.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

public class MediaScannerConnectionUtils {

    public static void refresh(Context context, String filePath) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath}, null, null);
    }

    public static void refresh(Context context, File... files) {
        for (File file : files) {
            refresh(context, file.getAbsolutePath());
        }
    }

    public static void refresh(Context context, List<String> paths) {
        for (String str : paths) {
            refresh(context, str);
        }
    }
}
