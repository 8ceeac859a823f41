package com.evrirex.lib.frameutils.os.floatpermission;

import android.os.Build;

/**
 * Which vendor system the device runs, as its floating window permission differs.
 */
public class FloatPermissionRomUtils {

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("HUAWEI");
    }
}
