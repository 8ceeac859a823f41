package com.evrirex.lib.frameutils.file;

import android.content.Context;

import java.io.File;

/**
 * The app's data folders.
 */
public class XesPathUtils {

    /**
     * @return the app's folder on the internal storage
     */
    public static String getInternalAppDataPath(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * @return the app's folder on the external storage, or the internal one when there is none
     */
    public static String getExternalAppDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return getInternalAppDataPath(context);
        }
        File parent = dir.getParentFile();
        return (parent != null ? parent : dir).getAbsolutePath();
    }
}
