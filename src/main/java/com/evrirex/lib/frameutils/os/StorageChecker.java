package com.evrirex.lib.frameutils.os;

import android.os.Environment;
import android.os.StatFs;

/**
 * The state of the data storage, for crash reports.
 */
public class StorageChecker {

    /**
     * @return e.g. "free=1024MB,total=32768MB"
     */
    public static String getDataStorageDesc() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long mb = 1024 * 1024;
            return "free=" + stat.getAvailableBytes() / mb + "MB,total=" + stat.getTotalBytes() / mb + "MB";
        } catch (Exception e) {
            return "unknown:" + e;
        }
    }
}
