package com.evrirex.common.logerhelper.matrix;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage sizes, as {total, available} in bytes.
 */
public class MemoryManager {

    /** The internal (data) storage. */
    public static long[] getRomMemroy() {
        return sizes(Environment.getDataDirectory().getPath());
    }

    /** The external storage. */
    public static long[] getSDCardMemory() {
        return sizes(Environment.getExternalStorageDirectory().getPath());
    }

    private static long[] sizes(String path) {
        StatFs statFs = new StatFs(path);
        return new long[]{statFs.getTotalBytes(), statFs.getAvailableBytes()};
    }
}
