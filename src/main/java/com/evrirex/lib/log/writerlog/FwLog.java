package com.evrirex.lib.log.writerlog;

import android.app.Application;

import java.io.File;

/**
 * Sets up the writer log: makes its folder, by default in the app's external cache.
 */
public class FwLog {

    private static volatile boolean sInit;

    public static void init(Application application) {
        if (LogWriterConfig.FILE_ALL_PATH == null) {
            File base = application.getExternalCacheDir();
            if (base == null) {
                base = application.getCacheDir();
            }
            LogWriterConfig.FILE_ALL_PATH = base.getAbsolutePath() + "/xeslog/";
        }
        new File(LogWriterConfig.FILE_ALL_PATH).mkdirs();
        sInit = true;
    }

    static boolean isInit() {
        return sInit;
    }
}
