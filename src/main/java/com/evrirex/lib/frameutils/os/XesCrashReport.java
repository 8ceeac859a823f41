package com.evrirex.lib.frameutils.os;

import com.evrirex.lib.framework.utils.FrameCrashReport;

/**
 * Crash-report logs and caught exceptions of the frame utilities, passed to
 * {@link FrameCrashReport}.
 */
public class XesCrashReport {

    public static void d(String tag, String msg) {
        FrameCrashReport.d(tag, msg);
    }

    public static void postCatchedException(Throwable t) {
        FrameCrashReport.postCatchedException(t);
    }
}
