package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import com.evrirex.common.base.XrsCrashReport;

/**
 * Reports exceptions that live-room businesses caught and handled, so that they still reach the
 * crash report.
 */
public class LiveCrashReport {

    public static void postCatchedException(Throwable e) {
        XrsCrashReport.postCatchedException(e);
    }

    /**
     * The exception is reported wrapped in a LiveException named after tag.
     */
    public static void postCatchedException(String tag, Throwable e) {
        XrsCrashReport.postCatchedException(new LiveException(tag, e));
    }
}
