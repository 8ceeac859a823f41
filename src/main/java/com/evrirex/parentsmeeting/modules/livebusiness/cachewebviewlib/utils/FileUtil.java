package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.utils;

import java.io.File;

/**
 * File helpers of the WebView cache.
 */
public class FileUtil {

    /**
     * Deletes everything inside the folder at path, sub-folders included. The folder itself is
     * deleted too unless keepSelf is true. A missing path does nothing.
     */
    public static void deleteDirs(String path, boolean keepSelf) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirs(child.getPath(), false);
                } else {
                    child.delete();
                }
            }
        }
        if (!keepSelf) {
            dir.delete();
        }
    }
}
