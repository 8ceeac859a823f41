package com.evrirex.parentsmeeting.taldownload.utils;

import android.os.StatFs;

import java.io.File;

public class TalFileUtils {

    /**
     * Whether the storage that holds the path has room for len more bytes. An unknown length
     * (0 or less) always fits.
     */
    public static boolean checkMemorySpace(String path, long len) {
        if (len <= 0) {
            return true;
        }
        File dir = new File(path).getParentFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return true;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() > len;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
