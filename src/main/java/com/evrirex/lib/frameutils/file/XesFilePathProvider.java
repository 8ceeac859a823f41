package com.evrirex.lib.frameutils.file;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * Folders of the app's data. Each path ends with a separator.
 */
public class XesFilePathProvider {

    /**
     * @return the cache folder, on the external storage when there is one
     */
    public static String getCachePath() {
        Context context = ContextManager.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * @return the folder of a module's files, made if missing
     */
    public static String getModulePath(String module) {
        Context context = ContextManager.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, module);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
