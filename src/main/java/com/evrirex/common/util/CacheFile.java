package com.evrirex.common.util;

import java.io.File;

/**
 * Sizes of cache folders.
 */
public class CacheFile {

    /** The bytes of a file, or of all files below a folder; 0 for null or a missing path. */
    public static long getTotalLength(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalLength(child);
            }
        }
        return total;
    }
}
