/*
 * Null-checks both paths first and returns false at once if either is null, without trying to
 * copy.
 */
package com.evrirex.lib.monitor.xcrash;

import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;

public class CFileUtils {

    public static boolean copyFile(String from, String to) {
        return from != null && to != null && XesFileUtils.copyFile(new File(from), new File(to));
    }
}
