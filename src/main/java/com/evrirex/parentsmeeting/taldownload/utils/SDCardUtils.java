/*
 * Builds a map of the external storage state and, only when mounted, its total and available
 * bytes, each found as a block count times the block size.
 */
package com.evrirex.parentsmeeting.taldownload.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDCardUtils {

    /**
     * State and space (bytes) of the external storage, for failure reports.
     */
    public static Map<String, Object> getSDCardInfo() {
        // LinkedHashMap keeps the keys in insertion order: state, then total, then available.
        Map<String, Object> info = new LinkedHashMap<>();
        String state = Environment.getExternalStorageState();
        info.put("state", state);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            info.put("total", stat.getBlockCountLong() * stat.getBlockSizeLong());
            info.put("available", stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
        }
        return info;
    }
}
