package com.evrirex.common.tinker.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Checks around applying a patch.
 */
public class TinkerUtils {

    /**
     * Not enough free internal storage to unpack the patch.
     */
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    /**
     * The app's heap class is too small to merge a patch.
     */
    public static final int ERROR_PATCH_MEMORY_LIMIT = -22;

    private static final int MIN_MEMORY_CLASS_MB = 45;
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    /**
     * @param roomSize  free bytes the internal storage must have
     * @param maxMemory the app's memory class in MB
     * @return 0 when the patch can be applied, otherwise an error code
     */
    public static int checkForPatchRecover(long roomSize, int maxMemory) {
        if (getAvailableInternalBytes() < roomSize) {
            return ERROR_PATCH_ROM_SPACE;
        }
        if (maxMemory < MIN_MEMORY_CLASS_MB) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return 0;
    }

    private static long getAvailableInternalBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }

    /**
     * The throwable's stack passes through the Xposed bridge (a hooked device).
     */
    public static boolean isXposedExists(Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement element : stackTrace) {
            if (element.getClassName() != null && element.getClassName().contains(XPOSED_BRIDGE)) {
                return true;
            }
        }
        return false;
    }
}
